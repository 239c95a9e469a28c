/*
 * Starts the JavaFX toolkit once and shows one owner stage. The tests then drive UIUtils dialogs
 * from the test thread, posting JavaFX work to the FX thread and blocking for its result. Any
 * showing window other than that stage counts as an open dialog, and all of them are hidden after
 * each test so the next one starts with none. Waits check a condition on the FX thread every 50 ms
 * and fail after 5 s.
 */
package com.sf.isort.support.utils;

import com.jfoenix.controls.JFXAlert;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs under Xvfb (xvfb-run); every JavaFX call goes through the FX thread.
 */
class UIUtilsTest {
    private static Stage stage;

    @BeforeAll
    static void startToolkit() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        // Platform.startup may be called only once per JVM and throws IllegalStateException if
        // called again, hence @BeforeAll.
        Platform.startup(started::countDown);
        assertTrue(started.await(10, TimeUnit.SECONDS));
        // Keeps the toolkit running even when every window has been closed or hidden.
        Platform.setImplicitExit(false);
        // The Stage is built and shown on the FX thread, and the test thread keeps only the
        // returned reference.
        stage = fx(() -> {
            Stage s = new Stage();
            s.setScene(new Scene(new StackPane(), 400, 300));
            s.show();
            return s;
        });
    }

    @AfterEach
    void closeDialogs() throws Exception {
        onFx(() -> dialogs().forEach(Window::hide));
    }

    @Test
    void alertWithDurationClosesItselfAndPlainAlertStays() throws Exception {
        UIUtils.showAlert(stage, "auto", 300);
        UIUtils.showAlert(stage, "stays");
        // First both alerts must appear, then the timed one must close itself.
        waitFor(() -> dialogs().size() == 2);
        waitFor(() -> dialogs().size() == 1);
        // Another 500 ms shows that the plain alert is not closed later.
        Thread.sleep(500);
        List<Window> left = fx(UIUtilsTest::dialogs);
        assertEquals(1, left.size());
        assertNotNull(fx(() -> find(left.get(0), "stays")));
    }

    @Test
    void actionDialogSureRunsHandlerAndCancelOnlyHides() throws Exception {
        AtomicInteger sure = new AtomicInteger();
        onFx(() -> UIUtils.showDialogWithAction(stage, false, "title", "message", "sure", "cancel", e -> sure.incrementAndGet()));
        // The Cancel button is found by its style class and fired, which must hide the dialog
        // without calling the handler.
        click(".dialog-cancel");
        waitFor(() -> dialogs().isEmpty());
        assertEquals(0, sure.get());

        onFx(() -> UIUtils.showDialogWithAction(stage, false, "title", "message", "sure", "cancel", e -> sure.incrementAndGet()));
        click(".dialog-accept");
        waitFor(() -> dialogs().isEmpty());
        assertEquals(1, sure.get());
    }

    @Test
    void singleActionDialogRunsHandlerAndHides() throws Exception {
        AtomicInteger pressed = new AtomicInteger();
        onFx(() -> UIUtils.showDialogWithSingleAction(stage, false, "title", "message", "ok", e -> pressed.incrementAndGet()));
        click(".dialog-accept");
        waitFor(() -> dialogs().isEmpty());
        assertEquals(1, pressed.get());
    }

    @Test
    void dialogClosesOnItsCloseIcon() throws Exception {
        onFx(() -> UIUtils.showDialog(stage, "title", new Label("body")));
        onFx(() -> {
            Node icon = dialogs().get(0).getScene().getRoot().lookup(".image-view");
            // The close icon is the first ImageView in the dialog, and its image must be 24 px
            // wide.
            assertTrue(icon instanceof ImageView && ((ImageView) icon).getImage().getWidth() == 24);
            // A primary-button click with a count of 1, fired straight at the icon, takes the
            // place of a real mouse click.
            Event.fireEvent(icon, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, true, false, false, null));
        });
        waitFor(() -> dialogs().isEmpty());
    }

    @Test
    void progressDialogIsShowing() throws Exception {
        JFXAlert<?> alert = fx(() -> UIUtils.showProgressDialog(stage, true));
        // isShowing is also read on the FX thread.
        assertTrue(fx(alert::isShowing));
    }

    private static List<Window> dialogs() {
        // Every showing window except the owner stage counts as a dialog. Call this only on the FX
        // thread, as every caller here does.
        return Window.getWindows().stream().filter(w -> w != stage && w.isShowing()).collect(Collectors.toList());
    }

    private static Node find(Window window, String text) {
        // The "Text" type selector collects every Text node. The first one whose text matches
        // exactly is returned, or null if none does.
        return window.getScene().getRoot().lookupAll("Text").stream()
                .filter(n -> text.equals(((Text) n).getText()))
                .findFirst().orElse(null);
    }

    private static void click(String styleClass) throws Exception {
        // fire() runs the button's action as a click would. Only the first dialog is searched, so
        // just one should be open when this runs.
        onFx(() -> ((Button) dialogs().get(0).getScene().getRoot().lookup(styleClass)).fire());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // The condition is evaluated on the FX thread each time, and the assertion fails once 5000
        // ms have passed.
        while (!fx(condition)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }

    private static void onFx(Runnable action) throws Exception {
        fx(() -> {
            action.run();
            return null;
        });
    }

    /**
     * Runs call on the FX thread and waits up to 10 s. An exception thrown inside comes back
     * wrapped in ExecutionException. Calling this from the FX thread itself would block that
     * thread until TimeoutException.
     */
    private static <T> T fx(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }
}
