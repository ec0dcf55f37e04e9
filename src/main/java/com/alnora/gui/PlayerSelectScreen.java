/*
 * Shows a paged grid of player-name buttons, four per row, built from a copy of the given entries;
 * clicking a name opens PlayerPunishScreen for it, with this screen as parent and the ban reasons
 * passed along. init works out how many rows fit the current height and then calls rebuildAll,
 * which clears every widget and recreates the visible name buttons plus the arrow and close
 * buttons. scrollOffset counts whole rows. Each change from the arrows or the mouse wheel is
 * clamped to 0..maxScroll() and followed by a full rebuild. render paints the panel, header and
 * divider before the base render draws the widgets over them.
 */
package com.alnora.gui;

import com.alnora.network.PlayerListPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PlayerSelectScreen extends Screen {

    private static final int PADDING     = 10;
    private static final int HEADER_H    = 40;
    private static final int COLS        = 4;
    private static final int BTN_W       = 120;
    private static final int BTN_H       = 22;
    private static final int BTN_GAP_X   = 8;
    private static final int BTN_GAP_Y   = 8;

    private final List<PlayerListPacket.PlayerEntry> players;
    private final List<String> banReasons;
    private int scrollOffset = 0;
    private int visibleRows;

    private Button btnUp;
    private Button btnDown;
    private Button btnClose;

    public PlayerSelectScreen(List<PlayerListPacket.PlayerEntry> players, List<String> banReasons) {
        super(Component.literal("NeoBans — Select Player"));
        this.players = new ArrayList<>(players);
        this.banReasons = List.copyOf(banReasons);
    }

    @Override
    protected void init() {
        // The grid starts 60 px down (10 + 40 + 10), and 30 px are held back at the bottom for the
        // close button. With a height of 240, availH is 140 and 140 / 30 gives 4 rows; at least
        // one row is kept on very short windows.
        int gridTop = PADDING + HEADER_H + 10;
        int availH  = this.height - gridTop - PADDING - 30;
        visibleRows = Math.max(1, availH / (BTN_H + BTN_GAP_Y));

        rebuildAll();
    }

    private void rebuildAll() {
        // Every widget is dropped and recreated on each call, so the buttons on screen match the
        // current scrollOffset.
        this.clearWidgets();

        // The grid is 504 px wide (4 × 120 + 3 × 8) and centred horizontally.
        int gridW   = COLS * BTN_W + (COLS - 1) * BTN_GAP_X;
        int startX  = (this.width - gridW) / 2;
        int gridTop = PADDING + HEADER_H + 10;

        int totalVisible = visibleRows * COLS;
        // scrollOffset is in rows, so the first shown player index is offset × 4; at offset 1 the
        // grid begins with the fifth player.
        int startIdx     = scrollOffset * COLS;

        for (int i = 0; i < totalVisible; i++) {
            int idx = startIdx + i;
            if (idx >= players.size()) break;

            PlayerListPacket.PlayerEntry entry = players.get(idx);
            int col = i % COLS;
            int row = i / COLS;

            int bx = startX + col * (BTN_W + BTN_GAP_X);
            int by = gridTop + row * (BTN_H + BTN_GAP_Y);

            // Each lambda captures its own entry, so a click acts on the player named on that
            // button.
            Button btn = Button.builder(
                    Component.literal("§f" + entry.name()),
                    b -> openPunishScreen(entry)
            ).bounds(bx, by, BTN_W, BTN_H).build();

            this.addRenderableWidget(btn);
        }

        // Scroll up
        btnUp = Button.builder(Component.literal("▲"), b -> {
            scrollOffset = Math.max(0, scrollOffset - 1);
            rebuildAll();
        }).bounds(this.width - 30, HEADER_H + 4, 22, 20).build();

        // Scroll down
        btnDown = Button.builder(Component.literal("▼"), b -> {
            scrollOffset = Math.min(maxScroll(), scrollOffset + 1);
            rebuildAll();
        }).bounds(this.width - 30, HEADER_H + 28, 22, 20).build();

        // Close
        btnClose = Button.builder(Component.literal("Close"), b -> this.onClose())
                .bounds(this.width / 2 - 50, this.height - PADDING - 16, 100, 20).build();

        this.addRenderableWidget(btnUp);
        this.addRenderableWidget(btnDown);
        this.addRenderableWidget(btnClose);

        // The arrows are greyed out at the ends of the 0..maxScroll() range.
        btnUp.active   = scrollOffset > 0;
        btnDown.active = scrollOffset < maxScroll();
    }

    private void openPunishScreen(PlayerListPacket.PlayerEntry entry) {
        if (this.minecraft != null)
            this.minecraft.setScreen(new PlayerPunishScreen(entry.name(), this, banReasons));
    }

    private int maxScroll() {
        // Rows needed for all players minus rows that fit: for 18 players and 4 visible rows,
        // ceil(18 / 4) = 5, so the largest offset is 1; it is 0 when everything fits.
        int totalRows = (int) Math.ceil(players.size() / (double) COLS);
        return Math.max(0, totalRows - visibleRows);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // A negative scrollY (wheel down) moves one row down, and zero or positive moves one row
        // up; the event is always consumed.
        if (scrollY < 0) scrollOffset = Math.min(maxScroll(), scrollOffset + 1);
        else             scrollOffset = Math.max(0, scrollOffset - 1);
        rebuildAll();
        return true;
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(gfx, mouseX, mouseY, partialTick);

        int x0 = PADDING, y0 = PADDING;
        int x1 = this.width - PADDING, y1 = this.height - PADDING;

        gfx.fill(x0, y0, x1, y1, 0xCC000000);
        gfx.fill(x0, y0, x1, HEADER_H, 0xFF1A1A2E);

        gfx.drawCenteredString(this.font,
                "§6§lNeoBans §r§7— Select Player to Ban (" + players.size() + " online)",
                this.width / 2, (HEADER_H - 8) / 2, 0xFFFFFF);

        // Divider
        int lineY = HEADER_H + 10;
        gfx.fill(x0 + 2, lineY, x1 - 2, lineY + 1, 0xFF444466);

        if (players.isEmpty()) {
            gfx.drawCenteredString(this.font, "§7No players online.",
                    this.width / 2, this.height / 2, 0xFFFFFF);
        }

        // Called last so the buttons are drawn on top of the panel and header fills.
        super.render(gfx, mouseX, mouseY, partialTick);
    }

    // The backdrop is drawn once, at the top of render(); the base render's own call draws nothing.
    @Override
    public void renderBackground(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {}

    @Override
    public boolean isPauseScreen() { return false; }
}
