/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.effect.ThumbnailFetcher (not served): the editor's thumbnail source.
 */
package com.duanqu.qupai.effect;

public interface ThumbnailFetcher {
}
