/*
 * Copies formatted Log4j messages that reach the root logger into LOG through an appender attached
 * when the class loads. Blocking helpers run work on the event thread with invokeAndWait. Mouse,
 * key and button presses are instead posted with invokeLater, so a modal dialog they open cannot
 * stall the test thread. waitFor polls a condition on the event thread, and dialog, answer and
 * assertLogged build on it. reset clears windows, plugins and the log between tests.
 */
package com.welvitro.integrations;

import static org.junit.jupiter.api.Assertions.fail;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.plugins.AvailablePlugin;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.plugins.PluginId;
import com.eviware.soapui.plugins.PluginInfo;
import com.eviware.soapui.plugins.PluginManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

/**
 * Drives real Swing components from a test: runs code on the event thread, finds components by
 * name, answers dialogs and collects what is logged.
 */
public final class SwingTestSupport {

    /**
     * Written from whichever thread logs while tests read it from their own thread; the
     * copy-on-write list lets assertLogged stream over a stable snapshot as lines keep arriving.
     */
    public static final List<String> LOG = new CopyOnWriteArrayList<>();

    static {
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        // The appender has no filter or layout and swallows its own exceptions. It keeps only the
        // formatted message text, so assertions match on message content alone, never on level or
        // logger name.
        AbstractAppender appender = new AbstractAppender("test", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                LOG.add(event.getMessage().getFormattedMessage());
            }
        };
        // The appender must be started before it is attached. updateLoggers makes existing loggers
        // pick up the changed configuration.
        appender.start();
        context.getConfiguration().getRootLogger().addAppender(appender, null, null);
        context.updateLoggers();
    }

    public static PluginManager pluginManager() {
        return SoapUIProCore.getInstance().getPluginManager();
    }

    /**
     * Installs a plugin of the sample catalog's group straight through the plugin manager.
     */
    public static void install(String name, String version) {
        // The group is fixed to org.sample.plugins, the same group the facade test uses and the
        // vendor id that pluginJar writes.
        pluginManager().downloadAndInstallPlugin(new AvailablePlugin(
                new PluginInfo(new PluginId("org.sample.plugins", name), version, null, null, null), true, false));
    }

    /**
     * Closes every window and uninstalls every plugin, so the next test starts clean.
     */
    public static void reset() throws Exception {
        // Window.getWindows also returns hidden and already disposed windows, so every frame and
        // dialog a test created is disposed, on the event thread.
        onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        for (Plugin plugin : pluginManager().getInstalledPlugins()) {
            pluginManager().uninstallPlugin(plugin);
        }
        // The log is cleared last, so messages logged while the plugins are uninstalled do not
        // leak into the next test.
        LOG.clear();
    }

    /**
     * Must not be called on the event thread itself, where invokeAndWait throws an Error. A
     * checked or runtime exception from the task is caught and rethrown as is, rather than wrapped
     * in InvocationTargetException. An Error such as a failed assertion is not caught here and
     * arrives wrapped by invokeAndWait. A task that returns null yields null.
     */
    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /**
     * Runnable variant: anything the task throws arrives wrapped in InvocationTargetException.
     */
    public static void onEdt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /**
     * Checks the condition on the event thread every 50 ms and fails once 10 seconds have passed.
     * A condition that turns true after 120 ms is evaluated about three times. fail throws, which
     * ends the loop.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first walk that puts a component before its children, in container order, so find
     * returns the first match in that order. Dialogs are separate windows, not children, so they
     * are reached only by passing the dialog itself as root. A null root yields an empty list.
     */
    public static <T extends Component> List<T> findAll(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(findAll(child, type));
            }
        }
        return found;
    }

    /**
     * The named component, or null when there is none.
     */
    public static <T extends Component> T find(Component root, String name, Class<T> type) {
        // Components have no name unless one was set; a null name never matches.
        return findAll(root, type).stream().filter(c -> name.equals(c.getName())).findFirst().orElse(null);
    }

    /**
     * Waits for a shown dialog with this title and returns it.
     */
    public static JDialog dialog(String title) throws Exception {
        // The holder lets the polling lambda keep the match. If several showing dialogs share the
        // title, the first in getWindows order is taken.
        AtomicReference<JDialog> found = new AtomicReference<>();
        waitFor("dialog " + title, () -> {
            Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()
                    && title.equals(((JDialog) w).getTitle())).findFirst().ifPresent(w -> found.set((JDialog) w));
            return found.get() != null;
        });
        return found.get();
    }

    /**
     * Presses a button of the option dialog with this title and returns the dialog's message.
     */
    public static String answer(String title, String button) throws Exception {
        JDialog dialog = dialog(title);
        // Expects the dialog to hold a JOptionPane and fails if it does not. String.valueOf turns
        // a non-string message into its toString and null into "null".
        String message = String.valueOf(findAll(dialog, JOptionPane.class).get(0).getMessage());
        // Matches the button text exactly, such as "Yes" or "No", and throws
        // NoSuchElementException when no button has it.
        JButton pressed = findAll(dialog, JButton.class).stream().filter(b -> button.equals(b.getText())).findFirst().orElseThrow();
        // The click is posted rather than run through onEdt, so the test thread never waits on
        // code behind a modal dialog. The wait that follows ensures the answer has been handled
        // before the caller checks its effects.
        SwingUtilities.invokeLater(pressed::doClick);
        waitFor("dialog " + title + " to close", () -> !dialog.isShowing());
        return message;
    }

    /**
     * A plugin jar whose manifest gives the plugin's id and version.
     */
    public static File pluginJar(Path dir, String name, String version) throws Exception {
        // The jar has a manifest and no other entries. The facade test expects an installed id of
        // vendor id, colon, title, for example org.sample.plugins:Own Tool.
        Manifest manifest = new Manifest();
        Attributes attributes = manifest.getMainAttributes();
        attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        attributes.put(Attributes.Name.IMPLEMENTATION_VENDOR_ID, "org.sample.plugins");
        attributes.put(Attributes.Name.IMPLEMENTATION_TITLE, name);
        attributes.put(Attributes.Name.IMPLEMENTATION_VERSION, version);
        // The file is named after the plugin inside dir; writing it again replaces the earlier
        // one, as newOutputStream truncates by default.
        File jar = dir.resolve(name + ".jar").toFile();
        new JarOutputStream(Files.newOutputStream(jar.toPath()), manifest).close();
        return jar;
    }

    /**
     * Chooses the file in the plugin file chooser, or cancels it for null.
     */
    public static void choose(File file) throws Exception {
        // Waits for the dialog with this title and uses the first file chooser found in it;
        // selection and approval happen on the event thread.
        JFileChooser chooser = findAll(dialog("Install plugin from file"), JFileChooser.class).get(0);
        onEdt(() -> {
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    /**
     * Sends the event later, since it may open a modal dialog.
     */
    public static void mouse(Component target, int id, int x, int y) {
        // dispatchEvent hands the event straight to the target, so x and y are in the target's own
        // coordinates. It is a single left-button event with click count 1 and no modifiers.
        SwingUtilities.invokeLater(() -> target.dispatchEvent(
                new MouseEvent(target, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    public static void key(Component target, int keyCode) {
        // Only KEY_PRESSED is sent, with no KEY_TYPED or KEY_RELEASED, so only handlers reacting
        // to key presses see it.
        SwingUtilities.invokeLater(() -> target.dispatchEvent(
                new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
    }

    public static void assertLogged(String text) throws Exception {
        // Matches a substring of any line logged since the last reset, so a line from an earlier
        // step of the same test also satisfies it.
        waitFor("log line " + text, () -> LOG.stream().anyMatch(line -> line.contains(text)));
    }
}
