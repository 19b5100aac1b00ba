// Stand-in for GestureImageView's tool listener (com.polites, not served): told to hide (1) or show (0) the
// tool bar over the picture.
package com.polites.ipr;

public interface OnToolLister {
    void ondistoolLister(int tag);
}
