package backend;

/**
 * An answer with a response code other than "C01", e.g. TOKEN_IS_NOT_EXIST.
 */
public class ApiError extends Exception {
    private final String code;
    private final String detail;

    public ApiError(String code, String message, String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
    }

    public ApiError(String code, String message) {
        this(code, message, "");
    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
