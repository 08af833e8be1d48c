/*
 * Stands in for ICustomAdapter of material-scrollbar: a RecyclerView adapter that names the text
 * the scrollbar's CustomIndicator shows for an adapter position.
 */
package com.turingtechnologies.materialscrollbar;

public interface ICustomAdapter {
    String getCustomStringForElement(int element);
}
