package tallenix;

/**
 * 请求路径
 */
public class ApiPaths {
    /**
     * 获取通讯录
     */
    public static String userListPath = "/ecloud/api/v@/appcontacts/department/userlist";

    /**
     * 获取签名
     */
    public static String tlsSigPath = "/mobile/api/app/v1/work/TLSSig";
}
