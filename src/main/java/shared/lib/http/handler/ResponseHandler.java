package shared.lib.http.handler;

/**
 * The hooks that decide how an answer's code is handled once the HTTP call itself succeeded.
 */
public interface ResponseHandler {
    boolean isErrorResponse(Integer code, String errorMessage, Boolean isSuccess);

    boolean isLoginInvalid(Integer code, String errorMessage, Boolean isSuccess);

    void loginInvalid();

    boolean isBlackList(Integer code, String errorMessage, Boolean isSuccess);

    void blackListInvalid(Integer code, String title, String errorMessage);
}
