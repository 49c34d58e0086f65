/*
 * Stores a target object, one of its declared methods and an argument array so the call can be
 * replayed later through reflection. setActionMethod must run first; doActionMethod then marks the
 * action as done and invokes the method, and getIfAction and setIfAction let callers check or
 * reset that mark.
 */
package com.lannora.huax.telecom.methods;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @purpose :确定之后需要执行的方法
 */
public class ReActionMethod {
    private Object object;
    private Method method;
    private Object[] value;
    private boolean ifAction=false;

    public void setActionMethod(Object pobject, String pMathod, Class[] pParm, Object[] pValue) {
        try {
            object=pobject;
            value=pValue;
            if (pParm!=null){
                // Finds only methods declared on the runtime class itself, not inherited ones. If
                // none matches, method is cleared and an IllegalArgumentException is thrown.
                method = pobject.getClass().getDeclaredMethod(pMathod,pParm);
            }else {
                method = pobject.getClass().getDeclaredMethod(pMathod);
            }
            } catch (NoSuchMethodException e) {
            method = null;
            throw new IllegalArgumentException("No declared method " + pMathod + " on " + pobject.getClass().getName(), e);
        }
    }

    public void doActionMethod() {
        // The mark is set before invoking, so it is true even if the call fails; errors thrown
        // inside the target are caught and printed, not passed on.
        ifAction=true;
        try {
            // setAccessible lets private methods be replayed too. value is spread as the argument
            // list, so {2} calls Check(2) with the Integer unboxed to int.
            method.setAccessible(true);
            if (value!=null){
                method.invoke(object,value);
            }else {
                method.invoke(object);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public boolean getIfAction() {
        return ifAction;
    }

    public void setIfAction(boolean pIfAction) {
        ifAction = pIfAction;
    }
}
