/**
 * Callback contract delivering either an array of long results or a one-byte error code.
 */
interface CollectorCallbackIf {
    public void    dataReturn(long[] data);
    public void    errorReturn(byte code);
}
