package app.tag.select.repository;

/**
 * One tag request's outcome for the view model: the result code (1 is success), the data on
 * success and the server's message otherwise.
 */
public class Wrapper<T> {
    public int code;
    public T data;
    public String message;
}
