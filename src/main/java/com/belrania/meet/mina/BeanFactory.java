/*
 * Keeps one shared instance per class, keyed by its simple name with a lower-cased first letter;
 * the first request builds it with the no-argument constructor, and a failed build returns null
 * and caches nothing.
 */
package com.belrania.meet.mina;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 利用简单工厂设计模式产生 javaBean 对象
 */
public class BeanFactory {

    private static Map<String, Object> BEAN_MAP = new ConcurrentHashMap<String, Object>();

    public static <T> T getBean(Class<T> clazz) {
        String beanName = clazz.getSimpleName();
        String name = beanName.substring(0, 1).toLowerCase()
                + beanName.substring(1);
        Object bean = BEAN_MAP.get(name);
        if (bean != null) {
            return (T) bean;
        }
        try {
            bean = clazz.newInstance();
            BEAN_MAP.put(name, bean);
            return (T) bean;
        } catch (Exception e) {
        }
        return null;
    }

}
