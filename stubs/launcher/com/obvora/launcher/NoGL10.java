// Stand-in for the device's GPU: a GL10 that does nothing but hand out texture names, as the host gives the renderer.
package com.obvora.launcher;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class NoGL10 {
	private static int nextTexture = 1;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
			if (m.getName().equals("glGenTextures")) {
				if (a[1] instanceof int[]) ((int[]) a[1])[(int) a[2]] = nextTexture++;
				else ((IntBuffer) a[1]).put(nextTexture++);
			}
			// Queries get fixed defaults and nothing is drawn, unlike a real GL10 context.
			if (m.getReturnType() == boolean.class) return false;
			if (m.getReturnType() == int.class) return 0;
			return m.getReturnType() == String.class ? "" : null;
		});
	}
}
