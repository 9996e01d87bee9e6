/*
 * Stand-in for the cocos2d-x engine's bridge to the Lua scripts, which are not to be had here. It
 * prints what it would hand to the script's function.
 */
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("lua function " + luaFunctionId + " <- " + value);
    }
}
