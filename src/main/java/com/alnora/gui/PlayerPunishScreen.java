/*
 * Client screen for picking one duration and one reason for a named target, then sending them to
 * the server as an ExecutePunishmentPacket. init lays out a row of duration buttons, a grid of
 * reason buttons three per row, and the Confirm and Back buttons. Each selection button stores its
 * index and calls init again, which rebuilds every widget so Confirm's enabled state follows the
 * choices. render draws a red frame behind the chosen buttons using the same geometry as init, so
 * the two layouts must change together.
 */
package com.alnora.gui;

import com.alnora.network.ExecutePunishmentPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A lightweight screen for selecting a punishment duration and reason for a specific
 * target player.
 * Sends an {@link ExecutePunishmentPacket} to the server on confirmation.
 */
public class PlayerPunishScreen extends Screen {

    // Duration options displayed as buttons
    // label, duration in ms (-1 = permanent)
    private static final String[] DURATION_LABELS = {"1 Hour", "6 Hours", "1 Day", "3 Days", "7 Days", "30 Days", "Permanent"};
    /**
     * Matched to DURATION_LABELS by index, so index 2, labelled 1 Day, is 86,400,000 ms. The two
     * arrays must keep the same length and order.
     */
    private static final long[]   DURATION_MS    = {3600_000L, 21600_000L, 86400_000L, 259200_000L, 604800_000L, 2592000_000L, -1L};

    private static final int PADDING    = 10;
    private static final int HEADER_H   = 40;
    private static final int SECTION_H  = 26;
    private static final int BTN_H      = 22;
    private static final int BTN_GAP    = 6;

    private final String targetName;
    private final Screen previousScreen;
    /**
     * Never empty, because an empty list passed to the constructor becomes the single reason
     * Other.
     */
    private final List<String> reasons;

    /**
     * -1 means nothing is chosen yet; otherwise it indexes DURATION_MS, as selectedReason indexes
     * reasons.
     */
    private int selectedDuration = -1;
    private int selectedReason = -1;
    private Button btnConfirm;

    public PlayerPunishScreen(String targetName, Screen previousScreen, List<String> reasons) {
        super(Component.literal("NeoBans — Ban " + targetName));
        this.targetName = targetName;
        this.previousScreen = previousScreen;
        // List.copyOf takes an unmodifiable copy, so later changes to the caller's list cannot
        // shift the entry that selectedReason points at.
        this.reasons = reasons.isEmpty() ? List.of("Other") : List.copyOf(reasons);
    }

    @Override
    protected void init() {
        // init runs again on every selection, so the old widgets are removed first; without this,
        // each click would stack another copy of every button.
        clearWidgets();

        int panelLeft = PADDING;
        int panelW = width - PADDING * 2;
        // The seven buttons share the panel width minus six gaps. For example, width 400 gives
        // panelW 380 and (380 - 36) / 7 = 49 px per button.
        int durationBtnW = (panelW - BTN_GAP * (DURATION_LABELS.length - 1)) / DURATION_LABELS.length;

        int durationRowY = HEADER_H + SECTION_H + 4;

        // Duration buttons
        for (int i = 0; i < DURATION_LABELS.length; i++) {
            final int idx = i;
            int bx = panelLeft + i * (durationBtnW + BTN_GAP);
            Button btn = Button.builder(Component.literal(DURATION_LABELS[i]),
                    b -> { selectedDuration = idx; init(); })
                    .bounds(bx, durationRowY, durationBtnW, BTN_H).build();
            addRenderableWidget(btn);
        }

        // Reason buttons — up to 3 per row
        int reasonCols = 3;
        // With panelW 380 this gives (380 - 12) / 3 = 122 px per button. The fourth reason (index
        // 3) starts row 1 at column 0.
        int reasonBtnW = (panelW - BTN_GAP * (reasonCols - 1)) / reasonCols;
        // With the constants this is 70 + 22 + 26 + 10 = 128, below the Select Reason label that
        // render draws at 100.
        int reasonStartY = durationRowY + BTN_H + SECTION_H + 10;
        for (int i = 0; i < reasons.size(); i++) {
            final int idx = i;
            int col = i % reasonCols;
            int row = i / reasonCols;
            int bx = panelLeft + col * (reasonBtnW + BTN_GAP);
            int by = reasonStartY + row * (BTN_H + BTN_GAP);
            Button btn = Button.builder(Component.literal(reasons.get(i)),
                    b -> { selectedReason = idx; init(); })
                    .bounds(bx, by, reasonBtnW, BTN_H).build();
            addRenderableWidget(btn);
        }

        // Bottom buttons
        int bottomY = height - PADDING - BTN_H;
        btnConfirm = Button.builder(Component.literal("§aBan " + targetName),
                b -> confirmBan())
                .bounds(width / 2 - 106, bottomY, 100, 20).build();
        // Confirm is enabled only once both a duration and a reason are chosen; rebuilding in init
        // is what re-checks this after each click.
        btnConfirm.active = selectedDuration >= 0 && selectedReason >= 0;

        // Returns to the screen that opened this one and drops the selections.
        Button btnBack = Button.builder(Component.literal("Back"),
                b -> { if (minecraft != null) minecraft.setScreen(previousScreen); })
                .bounds(width / 2 + 6, bottomY, 100, 20).build();

        addRenderableWidget(btnConfirm);
        addRenderableWidget(btnBack);
    }

    private void confirmBan() {
        // Keeps confirmBan from sending anything unless both choices are made, matching Confirm's
        // enabled state.
        if (selectedDuration < 0 || selectedReason < 0) return;

        long durationMs = DURATION_MS[selectedDuration];
        String reason = reasons.get(selectedReason);

        // The target is sent by name, and a duration of -1 marks a permanent punishment.
        PacketDistributor.sendToServer(new ExecutePunishmentPacket(targetName, durationMs, reason));
        // Closes every screen and returns to the game rather than to previousScreen.
        if (minecraft != null) minecraft.setScreen(null);
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(gfx, mouseX, mouseY, partialTick);

        int panelLeft = PADDING;
        int panelW = width - PADDING * 2;

        // Panel
        gfx.fill(panelLeft, PADDING, panelLeft + panelW, height - PADDING, 0xCC000000);

        // Header
        gfx.fill(panelLeft, PADDING, panelLeft + panelW, HEADER_H, 0xFF1A1A2E);
        gfx.drawCenteredString(font, "§c§lBan Player: §f" + targetName,
                width / 2, PADDING + 6, 0xFFFFFF);

        // Duration section label
        int durationLabelY = HEADER_H + 8;
        gfx.drawCenteredString(font, "§eSelect Duration", width / 2, durationLabelY, 0xFFFFFF);

        // Highlight selected duration
        int durationBtnW = (panelW - BTN_GAP * (DURATION_LABELS.length - 1)) / DURATION_LABELS.length;
        int durationRowY = HEADER_H + SECTION_H + 4;
        // The fill is 1 px larger than the button on each side and is drawn before super.render,
        // so the button covers its middle and leaves a red outline.
        if (selectedDuration >= 0) {
            int bx = panelLeft + selectedDuration * (durationBtnW + BTN_GAP);
            gfx.fill(bx - 1, durationRowY - 1, bx + durationBtnW + 1, durationRowY + BTN_H + 1, 0xFFFF5555);
        }

        // Reason section label
        int reasonLabelY = durationRowY + BTN_H + 8;
        gfx.drawCenteredString(font, "§eSelect Reason", width / 2, reasonLabelY, 0xFFFFFF);

        int reasonCols = 3;
        int reasonBtnW = (panelW - BTN_GAP * (reasonCols - 1)) / reasonCols;
        int reasonStartY = durationRowY + BTN_H + SECTION_H + 10;

        // The cell is found from the index exactly as in init, so selectedReason 4 frames column 1
        // of row 1.
        if (selectedReason >= 0) {
            int col = selectedReason % reasonCols;
            int row = selectedReason / reasonCols;
            int bx = panelLeft + col * (reasonBtnW + BTN_GAP);
            int by = reasonStartY + row * (BTN_H + BTN_GAP);
            gfx.fill(bx - 1, by - 1, bx + reasonBtnW + 1, by + BTN_H + 1, 0xFFFF5555);
        }

        // Hint until both choices are made
        if (selectedDuration < 0 || selectedReason < 0) {
            // Drawn 40 px above the bottom edge, clear of the Confirm and Back row at height - 32.
            gfx.drawCenteredString(font, "§7Select a duration and reason to continue",
                    width / 2, height - PADDING - 40, 0xFFFFFF);
        }

        super.render(gfx, mouseX, mouseY, partialTick);
    }

    // The backdrop is drawn once, at the top of render(); the base render's own call draws nothing.
    @Override
    public void renderBackground(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {}

    /**
     * Returning false keeps the game running in singleplayer while a punishment is being chosen.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
