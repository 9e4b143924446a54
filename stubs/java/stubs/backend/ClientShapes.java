/*
 * Stand-in for the app's backend (not the real server): the shape of each method's reply, read from the
 * app's own service client for the interface (com.belrebex.protocol.*.<Interface>Client, whose static
 * __unpack<Method>(ResponseNode, outs...) names the out-fields by their Java types). The generic answer
 * uses it to send out-fields of the right types: empty lists and maps, zero numbers, empty strings, and
 * the default values of the out structs as their own packData writes them.
 */
package stubs.backend;

import com.belrebex.base.component.aace.packer.PackStruct;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackerUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds default reply values for an interface's method from the app's own client classes. On
 * first use it scans only file-system class-path roots (not jars) under the protocol package and
 * maps each lowercased name before "Client" to its class. defaults then looks up the public method
 * named __unpack plus the capitalised method name, skips its first parameter, and makes one value
 * per remaining parameter: a typed empty list or map, a struct decoded from a packed new instance,
 * or a zero scalar chosen by getValue's return type. Any failure gives null.
 */
public final class ClientShapes {
    private static final String PROTOCOL = "com/belrebex/protocol";

    private Map<String, String> clients;

    /**
     * @return the default out-fields of iface.method, or null when no client of the app names them
     */
    public synchronized List<Object> defaults(String iface, String method) {
        Method unpack = unpackMethod(iface, method);
        if (unpack == null) return null;
        Type[] params = unpack.getGenericParameterTypes();
        List<Object> outs = new ArrayList<>();
        try {
            for (int i = 1; i < params.length; i++) outs.add(defaultValue(params[i]));
        } catch (Exception e) {
            return null;
        }
        return outs;
    }

    public synchronized boolean knows(String iface) {
        return clientClass(iface) != null;
    }

    private Method unpackMethod(String iface, String method) {
        String client = clientClass(iface);
        if (client == null || method.isEmpty()) return null;
        String name = "__unpack" + Character.toUpperCase(method.charAt(0)) + method.substring(1);
        try {
            for (Method m : Class.forName(client).getMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length >= 1) return m;
            }
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
        return null;
    }

    private String clientClass(String iface) {
        if (clients == null) {
            clients = new HashMap<>();
            try {
                Enumeration<URL> roots = ClientShapes.class.getClassLoader().getResources(PROTOCOL);
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if ("file".equals(root.getProtocol())) {
                        scan(new File(URLDecoder.decode(root.getPath(), "UTF-8")), "com.belrebex.protocol");
                    }
                }
            } catch (Exception e) {
                // no clients to read shapes from
            }
        }
        return clients.get(iface.toLowerCase());
    }

    private void scan(File dir, String pkg) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String n = f.getName();
            if (f.isDirectory()) {
                scan(f, pkg + "." + n);
            } else if (n.endsWith("Client.class")) {
                String simple = n.substring(0, n.length() - ".class".length());
                clients.put(simple.substring(0, simple.length() - "Client".length()).toLowerCase(), pkg + "." + simple);
            }
        }
    }

    private static Object defaultValue(Type t) throws Exception {
        if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            Class<?> raw = (Class<?>) p.getRawType();
            Type[] a = p.getActualTypeArguments();
            if (List.class.isAssignableFrom(raw)) return new Wire.TypedList(wireType(a[0]));
            if (Map.class.isAssignableFrom(raw)) return new Wire.TypedMap(wireType(a[0]), wireType(a[1]));
            throw new IllegalArgumentException(t.toString());
        }
        Class<?> c = (Class<?>) t;
        if (Packable.class.isAssignableFrom(c)) {
            return structValue(PackerUtils.pack((Packable) c.newInstance()));
        }
        if (PackStruct.class.isAssignableFrom(c)) {
            return structValue(PackerUtils.pack((PackStruct) c.newInstance()));
        }
        // a holder of one value: its getValue() tells the type
        return scalar(c.getMethod("getValue").getReturnType());
    }

    private static Object structValue(byte[] packed) {
        return new Wire.Reader(packed, 0).value(Wire.Type.of(Wire.STRUCT));
    }

    private static Object scalar(Class<?> c) {
        if (c == boolean.class || c == Boolean.class) return false;
        if (c == double.class || c == Double.class) return 0.0;
        if (c == float.class || c == Float.class) return 0f;
        if (c == String.class) return "";
        if (c == byte[].class) return new byte[0];
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) return 0L;
        throw new IllegalArgumentException(c.getName());
    }

    private static Wire.Type wireType(Type t) {
        if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            Class<?> raw = (Class<?>) p.getRawType();
            Type[] a = p.getActualTypeArguments();
            if (List.class.isAssignableFrom(raw)) return Wire.Type.listOf(wireType(a[0]));
            if (Map.class.isAssignableFrom(raw)) return new Wire.Type(Wire.MAP, null, wireType(a[0]), wireType(a[1]));
            throw new IllegalArgumentException(t.toString());
        }
        Class<?> c = (Class<?>) t;
        if (Packable.class.isAssignableFrom(c) || PackStruct.class.isAssignableFrom(c)) return Wire.Type.of(Wire.STRUCT);
        return Wire.typeOf(scalar(c));
    }
}
