package mlnx.com.shanutils.config;

/**
 * 描述: app基础配置控制
 */
public class AppConfig {

    // 同步log服务器
    public static String lOG_SERVER_BASEURL;


    // App发布设置
    public static boolean IS_RELEASE = false;


    static {

        // 同步log服务器
        lOG_SERVER_BASEURL = "http://203.0.113.14:80/";

    }
}
