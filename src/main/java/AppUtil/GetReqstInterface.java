/*
 * Single callback that delivers one int result to the implementer.
 */
package AppUtil;

public interface GetReqstInterface {
    void OnResultReceive(int result);
}
