package com.obdeno.common.image;

import com.facebook.b.a.d_2;
import com.facebook.imagepipeline.c.h;
import com.facebook.imagepipeline.c.n;

/**
 * Implements every method of n with an empty body. Use it where an n is required but none of its
 * callbacks should do anything.
 */
public class EmptyImageListener implements n {

    @Override
    public void a() {

    }

    @Override
    public void a(d_2 cacheKey) {

    }

    @Override
    public void a(h<?, ?> key) {

    }

    @Override
    public void b(d_2 cacheKey) {

    }

    @Override
    public void b(h<?, ?> key) {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void c(d_2 cacheKey) {

    }

    @Override
    public void d() {

    }

    @Override
    public void d(d_2 cacheKey) {

    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }
}
