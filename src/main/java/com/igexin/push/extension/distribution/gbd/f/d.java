/*
 * Holds the settings and result of one HTTP-style request, a URL, a header map, a body, several
 * boolean flags and two int values, with empty callback hooks that subclasses override.
 * Constructors set the defaults. The setter overloads of a store the URL, listener, headers,
 * success flag and body. The remaining getters read them back.
 */
package com.igexin.push.extension.distribution.gbd.f;

import com.igexin.push.extension.distribution.gbd.i.j;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class d {
    public boolean e;
    public boolean f_2;
    public boolean i_2;
    public boolean j_2;
    public boolean l;
    public String url;
    public c listener;
    public HashMap<String, String> headers;
    public int g_3;
    public int h;
    public boolean success;
    public boolean k_2;
    public byte[] body;

    /**
     * 构造方法
     */
    public d() {
        // Defaults: g_3 and h are both 20000, i_2, j_2 and l start true, and k_2 starts false; e,
        // f_2 and success keep Java's default false.
        this.g_3 = 20000;
        this.h = 20000;
        this.i_2 = true;
        this.j_2 = true;
        this.k_2 = false;
        this.l = true;
        this.headers = new HashMap<String, String>();
    }

    /**
     * 构造方法
     *
     * @param url 请求地址
     */
    public d(String url) {
        // Must run first so the header map exists before the put below; without it headers is null
        // and a(String, String) throws NullPointerException.
        this();
        j.a("HttpPlugin", "http url:" + url);
        this.url = url;

        // A later a("Content-Type", ...) replaces this value, because the map keeps one value per
        // key.
        a("Content-Type", "application/x-www-form-urlencoded");
    }

    /**
     * 响应状态回调
     *
     * @param statusCode 状态码
     */
    public void a(int statusCode) {
    }

    /**
     * 请求结束回调
     */
    public void m() {
    }

    /**
     * 响应异常回调
     *
     * @param e 异常信息
     */
    public void a(Throwable e) {
    }

    /**
     * 响应回调
     *
     * @param headers 首部信息
     * @param body    body数据
     */
    public void a(Map<String, List<String>> headers, byte[] body) {
    }

    public void a(c listener) {
        this.listener = listener;
    }

    /**
     * Single-String overload sets the URL; the two-String overload below adds a header instead.
     */
    public void a(String url) {
        this.url = url;
    }

    /**
     * 添加首部信息
     *
     * @param name  首部名称
     * @param value 首部内容
     */
    public void a(String name, String value) {
        // A repeated name overwrites the earlier value rather than adding a second header.
        headers.put(name, value);
    }

    public void a(boolean success) {
        this.success = success;
    }

    public void a(byte[] body) {
        this.body = body;
    }

    public boolean a() {
        return e;
    }

    public boolean b() {
        return f_2;
    }

    public boolean c() {
        return l;
    }

    public boolean d() {
        return k_2;
    }

    public int e() {
        return g_3;
    }

    public int f() {
        return h;
    }

    public boolean g() {
        return i_2;
    }

    public boolean h() {
        return j_2;
    }

    /**
     * Returns the live map, so a caller's changes alter the headers this object holds.
     */
    public HashMap<String, String> i() {
        return headers;
    }

    public boolean j() {
        return success;
    }

    public String k() {
        return url;
    }

    /**
     * Returns the same array reference passed to a(byte[]), or null if none was set.
     */
    public byte[] l() {
        return body;
    }
}
