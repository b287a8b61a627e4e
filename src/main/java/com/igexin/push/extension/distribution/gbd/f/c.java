package com.igexin.push.extension.distribution.gbd.f;

/** Listener of one HTTP request, kept by d.a(c). */
public interface c {
}
