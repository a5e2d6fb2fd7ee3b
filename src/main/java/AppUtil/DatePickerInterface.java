/*
 * Callback that receives a date value as a string through setDate.
 */
package AppUtil;

public interface DatePickerInterface {

    void setDate(String value);
}
