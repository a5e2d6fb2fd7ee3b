/*
 * Callback for a post request's final status and for showing or hiding progress.
 */
package AppUtil;

public interface PostRequestInterface {
    void onPostFinished(int status);
    void setProgressBarVisibility(Boolean visibility);
}
