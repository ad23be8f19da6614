// Stand-in for the day type of cjh.weatherviewlibarary (the WeatherView library is not served):
// what WeatherView reads of a day.
package cjh.weatherviewlibarary;

public interface WeatherData {
    /** The day's highest temperature, in degrees. */
    int getHighDegree();

    /** The day's lowest temperature, in degrees. */
    int getLowDegree();
}
