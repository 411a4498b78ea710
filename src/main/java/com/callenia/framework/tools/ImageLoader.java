/*
 * An empty class; the activities use the Universal Image Loader's ImageLoader instead.
 */
package com.callenia.framework.tools;

public class ImageLoader
{
}
