/*
 * Turns each line of standard input into a reflective call on the facade proxy. The regex splits
 * the line into words. The first word picks the method, and the remaining words become string
 * arguments. Calls run one after another on the main thread. When input ends, the shared thread
 * pool is drained before the process exits, so tasks already on that pool can finish and report
 * through the browser.
 */
package com.welvitro.integrations.example;

import com.eviware.soapui.support.components.WebViewBasedBrowserComponent;
import com.welvitro.integrations.facade.IntegrationsProductFacade;
import com.welvitro.integrations.facade.IntegrationsProductFacadeImpl;
import com.welvitro.integrations.facade.IntegrationsProductFacadeProxy;
import com.welvitro.ready.core.ThreadPools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the host and its integrations page: builds the facade as the host does and calls it with
 * each line read from standard input, a method name followed by its arguments ('quoted' when they
 * hold spaces). A callback handle is added where the method takes one; the browser stand-in prints
 * what each callback receives.
 */
public class IntegrationsPage {

    /**
     * Group 1 is the text between single quotes, without the quotes; group 2 is any run of
     * non-space characters. For "installPlugin 'MQTT Client' org.sample.plugins" the words are
     * installPlugin, MQTT Client and org.sample.plugins.
     */
    private static final Pattern ARGUMENT = Pattern.compile("'([^']*)'|(\\S+)");

    public static void main(String[] args) throws Exception {
        ClassLoader classLoader = IntegrationsPage.class.getClassLoader();
        IntegrationsProductFacade facade = (IntegrationsProductFacade) Proxy.newProxyInstance(classLoader,
                new Class<?>[]{IntegrationsProductFacade.class},
                new IntegrationsProductFacadeProxy(new IntegrationsProductFacadeImpl(), classLoader));
        facade.setBrowser(new WebViewBasedBrowserComponent());

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        // Numbers the generated handles from 1, so each call that gets a callback has a distinct
        // handle in the printed output.
        int callbacks = 0;
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            List<Object> words = new ArrayList<>();
            for (Matcher matcher = ARGUMENT.matcher(line); matcher.find(); ) {
                words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
            }
            if (words.isEmpty()) {
                continue;
            }
            String name = (String) words.remove(0);
            // Takes the first method with this name and at least as many parameters as there are
            // words. Overloads are not ranked, so which one wins depends on the order getMethods
            // returns them in.
            Method method = Arrays.stream(IntegrationsProductFacade.class.getMethods())
                    .filter(m -> m.getName().equals(name) && m.getParameterCount() >= words.size()).findFirst().orElse(null);
            if (method == null) {
                System.out.println("no facade method " + name + " with " + words.size() + " arguments");
                continue;
            }
            // Exactly one missing parameter is filled with a handle. installPlugin with the two
            // words from the example above gets callback-1 as its third argument.
            if (method.getParameterCount() == words.size() + 1) {
                words.add("callback-" + ++callbacks);
            }
            Object result = method.invoke(facade, words.toArray());
            // Void methods print "called"; other methods print the returned value, so a null
            // return shows as "returned null".
            System.out.println(name + (method.getReturnType() == void.class ? " called" : " returned " + result));
        }
        // shutdown stops the pool from accepting new tasks while letting queued ones run;
        // awaitTermination then blocks for up to an hour until they finish.
        ThreadPools.getThreadPool().shutdown();
        ThreadPools.getThreadPool().awaitTermination(1, TimeUnit.HOURS);
        // Exits even when other non-daemon threads, such as ones Swing or the browser component
        // may start, are still alive.
        System.exit(0);
    }
}
