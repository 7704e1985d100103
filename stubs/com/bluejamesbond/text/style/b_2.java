package com.bluejamesbond.text.style;

import android.text.style.ParagraphStyle;

/**
 * Stand-in for the text-justify view (com.bluejamesbond.text), which no registry serves: the span, under the name the code imports it by, that marks a paragraph
 * as justified; DocumentView justifies text that carries it.
 */
public class b_2 implements ParagraphStyle {
}
