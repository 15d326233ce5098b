// Stand-in for TextJustify's TextAlignment (written for this build).
package com.bluejamesbond.text.style;

public enum TextAlignment {
    JUSTIFIED
}
