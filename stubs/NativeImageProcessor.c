/*
 * Stand-in for the photo-filter library's native part, libNativeImageProcessor.so, which
 * EffectsActivity loads in its static initializer. It holds nothing: the filter stand-ins in
 * c/g/a do the pixel work in Java.
 */
