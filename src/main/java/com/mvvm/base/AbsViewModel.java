package com.mvvm.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A view model with its repository, made from the class's type argument.
 */
public abstract class AbsViewModel<T> extends AndroidViewModel {

    public T mRepository;

    @SuppressWarnings("unchecked")
    public AbsViewModel(@NonNull Application application) {
        super(application);
        // Only the direct superclass is read, so a subclass must name its repository type itself;
        // a subclass of such a subclass leaves mRepository null.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                try {
                    // The repository class needs a no-argument constructor; without one, building
                    // the view model throws.
                    mRepository = ((Class<T>) arg).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("repository " + arg, e);
                }
            }
        }
    }
}
