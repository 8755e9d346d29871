/*
 * Single callback whose implementers receive the adapter position of a tapped item.
 */
package com.mivorio.dev224097.app281539;

/**
 * Told which adapter position was tapped.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
