// Stand-in for BubbleLayout (com.daasuu, not served by the package registry): the edge the bubble's arrow sits on.
package com.daasuu.bl;

public enum ArrowDirection {
    TOP,
    BOTTOM
}
