/*
 * Lets an OkHttp Cookie, which is not Serializable itself, pass through Java serialization.
 * writeObject writes the cookie's fields one by one, and readObject reads them back in the same
 * order and rebuilds a Cookie into clientCookies. getCookies returns that rebuilt cookie when
 * present and the constructor's cookie otherwise.
 */
package com.teltaria.zhanqiAndroidTv.common.https.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies  implements Serializable {

    /**
     * Both fields are transient, so default serialization skips them; after reading, cookies is
     * null and only clientCookies holds the data.
     */
    private transient final Cookie cookies;
    private transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    /**
     * Must read exactly the types and order that writeObject writes; persistent is read to keep
     * the stream aligned but is not passed to the builder.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        boolean persistent = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        builder = builder.expiresAt(expiresAt);
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        clientCookies = builder.build();
    }

    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    public Cookie getCookies(){
        Cookie bestCookies = cookies;
        if (clientCookies != null){
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

}
