/*
 * Unchecked exception for unexpected failures inside the app. It lets a checked cause travel up
 * without throws clauses, and its constructors pass a message, a cause, or both to
 * RuntimeException.
 */
package jp.co.solnevan.jalangolf;

/**
 * アプリ内で発生した想定外の例外を非検査例外として通知するクラス.<br>
 * 検査例外(ParseException等)はこのクラスでラップして呼び出し元へ送出する.
 */
public class JalanGolfRuntimeException extends RuntimeException {

    /**
     * The ID is fixed because Throwable is Serializable.
     */
    private static final long serialVersionUID = 1L;

    public JalanGolfRuntimeException(String message) {
        super(message);
    }

    public JalanGolfRuntimeException(Throwable cause) {
        super(cause);
    }

    public JalanGolfRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
