/*
 * Holds the horizontal and vertical stretch ranges that computePatchInfo finds.
 */
package com.igaworks.adpopcorn.pluslock.drawable;

import java.util.List;

public class PatchInfo {
    public List horizontal;
    public List vertical;
}
