/*
 * Holds one recorded call's name, parameters and result as strings. They are set once through the
 * constructor and only read afterwards, since the class has no setters.
 */
package app.api;

/**
 * 一次接口调用的记录：方法名、参数和返回结果（JSON文本）
 */
public class ApiInfo {
    private String name;
    private String params;
    private String result;

    public ApiInfo(String name, String params, String result) {
        this.name = name;
        this.params = params;
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }

    public String getResult() {
        return result;
    }
}
