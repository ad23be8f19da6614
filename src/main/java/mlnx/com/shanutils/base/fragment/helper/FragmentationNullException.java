package mlnx.com.shanutils.base.fragment.helper;

/**
 * Thrown when a navigation method is called before the fragment has its Fragmentation, that is
 * before onActivityCreated.
 */
public class FragmentationNullException extends RuntimeException {

    public FragmentationNullException(String methodName) {
        super("Fragmentation is null when calling " + methodName + ", call it after onActivityCreated()");
    }
}
