/*
 * An InvocationHandler that forwards each call on a proxy to the wrapped facade. Before
 * forwarding, it gives the calling thread the stored class loader as its context class loader when
 * the thread has none.
 */
package com.welvitro.integrations.facade;

import com.welvitro.ready.core.Logging;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IntegrationsProductFacadeProxy  implements InvocationHandler
{
    private final  IntegrationsProductFacade facade;
    private final ClassLoader classLoader;

    public IntegrationsProductFacadeProxy( IntegrationsProductFacade facade, ClassLoader classLoader )
    {
        this.facade = facade;
        this.classLoader = classLoader;
    }

    @Override
    public Object invoke( Object proxy, Method method, Object[] args ) throws Throwable
    {
        try
        {
            Thread thread = Thread.currentThread();
            // A thread that already has a context class loader keeps it; only a null loader is
            // replaced.
            if( thread.getContextClassLoader() == null )
            {
                thread.setContextClassLoader( classLoader );
            }
        }
        catch( SecurityException e )
        {
            // A SecurityException when reading or setting the loader is logged and the call still
            // goes ahead.
            Logging.logError( e );
        }

        // Any exception from the facade arrives wrapped in an InvocationTargetException, and the
        // facade's own exception is thrown on in its place.
        try
        {
            // The arguments are passed unchanged, and the facade's return value, including null
            // for void methods, goes back to the proxy's caller.
            return method.invoke( facade, args );
        }
        catch( InvocationTargetException e )
        {
            throw e.getCause();
        }
    }
}
