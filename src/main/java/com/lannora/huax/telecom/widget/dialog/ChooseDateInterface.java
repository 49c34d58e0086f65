/*
 * Callback handing back the selected values as an int array.
 */
package com.lannora.huax.telecom.widget.dialog;

public interface ChooseDateInterface {
    public void sure(int[] selectValue);
}
