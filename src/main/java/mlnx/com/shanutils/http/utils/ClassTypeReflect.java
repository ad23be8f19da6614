/*
 * Reads the type arguments a class gives its direct generic superclass, so a subclass declared as
 * Sub extends Base<Foo> can report Foo at run time.
 */
package mlnx.com.shanutils.http.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassTypeReflect {
    private static Type getGenericType(int index,Class<?> cla) {
        Type type;
        Type genType = cla.getGenericSuperclass();

        // With no type arguments, the superclass type itself is returned, not an argument.
        if(!(genType instanceof ParameterizedType)){
           return cla.getGenericSuperclass();
        } else{
            Type[] params = ((ParameterizedType)genType).getActualTypeArguments();
            if(index>=params.length||index<0){
                throw new RuntimeException("Index outof bounds");
            }
            // A generic or variable argument, such as List<String> or T, falls back to Object.
            if(params[index] instanceof Class){
                type = params[index];
            }else{
                type = Object.class;
            }
        }
        return type;
    }

    public static Type getModelClazz(Class<?> cla){
        return getGenericType(0,cla);
    }
}
