/*
 * Reads AnnotationClass from the given class by reflection and prints its name and id; a class
 * without it prints nothing.
 */
package com.gardevo.new_version.activity_chat_new;

public class TargUse {
    public void getTag(Class<?> cls){
        if(cls.isAnnotationPresent(AnnotationClass.class)){
            AnnotationClass annot=cls.getAnnotation(AnnotationClass.class);
            String name=annot.name();
            int id=annot.id();
            System.out.println("name："+name+"，id："+id);
        }
    }
}
