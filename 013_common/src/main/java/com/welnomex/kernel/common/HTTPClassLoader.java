package com.welnomex.kernel.common;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the kernel's own classes (package com.welnomex.kernel.util) from the kernel's codebase, an
 * http: or file: URL of a class folder ending in '/'; every other class comes from the parent, so
 * that both sides share the kernel.common types.
 */
public class HTTPClassLoader extends URLClassLoader {

  private static final String KERNEL_PACKAGE = "com.welnomex.kernel.util.";

  public HTTPClassLoader(String codebase, ClassLoader parent) throws MalformedURLException {
    super(new URL[] {new URL(codebase)}, parent);
  }

  public Class getClass(String name) throws ClassNotFoundException {
    return loadClass(name);
  }

  protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
    if (!name.startsWith(KERNEL_PACKAGE))
      return super.loadClass(name, resolve);
    synchronized (getClassLoadingLock(name)) {
      Class c = findLoadedClass(name);
      if (c == null)
        c = findClass(name);
      if (resolve)
        resolveClass(c);
      return c;
    }
  }
}
