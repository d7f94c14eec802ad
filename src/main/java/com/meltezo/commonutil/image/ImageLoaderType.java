/*
 * One constant, GLIDE, which the config stores and returns from getType.
 */
package com.meltezo.commonutil.image;

/**
 * The image loading backends ImageLoaderConfig can name.
 */
public enum ImageLoaderType {
    GLIDE
}
