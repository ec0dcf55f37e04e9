/*
 * Client screen that lists the entries it was built with as a table of rows, with a scroll window
 * over them. init sizes the window to the screen height and places the arrow and Close buttons.
 * scroll, driven by the arrows and the mouse wheel, clamps scrollOffset and refreshes which arrows
 * are enabled. render draws the rows from scrollOffset up to scrollOffset + visibleCount. The list
 * is copied on construction, so later changes to the caller's list are not shown.
 */
package com.alnora.gui;

import com.alnora.network.PunishmentListPacket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Displays the active punishment list received from the server.
 * Entries are shown in a paginated table with scroll support.
 */
public class BanListScreen extends Screen {

    private static final int ENTRY_HEIGHT = 30;
    private static final int PADDING = 8;
    private static final int HEADER_HEIGHT = 40;
    private static final SimpleDateFormat DATE_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private final List<PunishmentListPacket.PunishmentEntry> entries;
    /**
     * Index of the first shown entry, kept between 0 and entries.size() - visibleCount.
     */
    private int scrollOffset = 0;
    private int visibleCount;

    private Button btnUp;
    private Button btnDown;
    private Button btnClose;

    public BanListScreen(List<PunishmentListPacket.PunishmentEntry> entries) {
        super(Component.literal("NeoBans — Active Ban List"));
        this.entries = new ArrayList<>(entries);
    }

    @Override
    protected void init() {
        // Leaves HEADER_HEIGHT plus 50 px for the column headers and the Close button. For
        // example, height 240 gives (240 - 90) / 30 = 5 rows. The floor of 1 keeps a very short
        // window from showing no rows.
        visibleCount = Math.max(1, (height - HEADER_HEIGHT - 50) / ENTRY_HEIGHT);

        btnUp = Button.builder(Component.literal("▲"), b -> scroll(-1))
                .bounds(width - 30, HEADER_HEIGHT, 22, 20).build();
        btnDown = Button.builder(Component.literal("▼"), b -> scroll(1))
                .bounds(width - 30, HEADER_HEIGHT + 24, 22, 20).build();
        btnClose = Button.builder(Component.literal("Close"), b -> onClose())
                .bounds(width / 2 - 50, height - 28, 100, 20).build();

        addRenderableWidget(btnUp);
        addRenderableWidget(btnDown);
        addRenderableWidget(btnClose);
        // This must run after the buttons are created, since updateButtons reads their fields.
        updateButtons();
    }

    private void scroll(int delta) {
        // Example: 12 entries and 5 visible rows cap the offset at 7. With fewer entries than rows
        // the cap is 0, so scrolling does nothing.
        scrollOffset = Math.max(0, Math.min(scrollOffset + delta, Math.max(0, entries.size() - visibleCount)));
        updateButtons();
    }

    private void updateButtons() {
        btnUp.active = scrollOffset > 0;
        // Down stays enabled while entries remain below the last visible row.
        btnDown.active = scrollOffset + visibleCount < entries.size();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // A negative wheel value scrolls down one entry; any other value scrolls up one.
        scroll(scrollY < 0 ? 1 : -1);
        return true;
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(gfx, mouseX, mouseY, partialTick);

        // Panel background
        gfx.fill(PADDING, PADDING, width - PADDING, height - PADDING, 0xCC000000);

        // Title bar
        gfx.fill(PADDING, PADDING, width - PADDING, HEADER_HEIGHT, 0xFF1A1A2E);

        int titleY = PADDING + 6;
        gfx.drawCenteredString(font, "§6§lNeoBans §r§7— Active Bans (" + entries.size() + ")",
                width / 2, titleY, 0xFFFFFF);

        // Column headers
        int colY = HEADER_HEIGHT + 4;
        gfx.drawString(font, "§ePlayer",   PADDING + 4,   colY, 0xFFFFFF, false);
        gfx.drawString(font, "§eType",     PADDING + 100, colY, 0xFFFFFF, false);
        gfx.drawString(font, "§eReason",   PADDING + 160, colY, 0xFFFFFF, false);
        gfx.drawString(font, "§eDuration", width - 140,    colY, 0xFFFFFF, false);
        gfx.drawString(font, "§eBy",       width - 60,     colY, 0xFFFFFF, false);

        int lineY = HEADER_HEIGHT + 16;
        gfx.fill(PADDING + 2, lineY, width - PADDING - 2, lineY + 1, 0xFF444466);

        // Entries
        int startY = lineY + 4;
        for (int i = 0; i < visibleCount; i++) {
            int idx = scrollOffset + i;
            if (idx >= entries.size()) break;

            PunishmentListPacket.PunishmentEntry e = entries.get(idx);
            int entryY = startY + i * ENTRY_HEIGHT;

            // Stripes alternate by screen row rather than by entry index, so they stay in place
            // while the list scrolls.
            int bg = (i % 2 == 0) ? 0x22FFFFFF : 0x11FFFFFF;
            // The row fill stops 32 px short of the panel edge, keeping the arrow-button column at
            // width - 30 clear.
            gfx.fill(PADDING + 2, entryY, width - PADDING - 2 - 32, entryY + ENTRY_HEIGHT - 2, bg);

            // Any type name containing TEMP is drawn gold and every other type red. The name is
            // shown with underscores as spaces, so TEMP_IP_BAN reads TEMP IP BAN.
            String typeColor = e.type().contains("TEMP") ? "§6" : "§c";
            String duration = e.formatRemaining();
            // An issuer name over 8 characters becomes 7 characters plus an ellipsis. A reason
            // over 22 characters becomes 20 plus an ellipsis, so a 30-character reason shows as
            // 21.
            String issuer = e.issuerName().length() > 8 ? e.issuerName().substring(0, 7) + "…" : e.issuerName();
            String reason = e.reason().length() > 22 ? e.reason().substring(0, 20) + "…" : e.reason();
            String date = DATE_FMT.format(new Date(e.issuedAt()));

            int textY = entryY + 4;
            gfx.drawString(font, "§f" + e.targetName(), PADDING + 4,   textY, 0xFFFFFF, false);
            gfx.drawString(font, typeColor + e.type().replace("_", " "), PADDING + 100, textY, 0xFFFFFF, false);
            gfx.drawString(font, "§7" + reason, PADDING + 160, textY, 0xFFFFFF, false);
            gfx.drawString(font, "§b" + duration, width - 140, textY, 0xFFFFFF, false);
            gfx.drawString(font, "§a" + issuer, width - 60, textY, 0xFFFFFF, false);
            gfx.drawString(font, "§8Issued: " + date, PADDING + 4, textY + 11, 0xFFFFFF, false);
        }

        // Pagination info
        if (entries.size() > visibleCount) {
            // Shown only when not every entry fits. For example, offset 7, 5 rows and 12 entries
            // give 8-12 / 12, right-aligned against the arrow column.
            String scrollInfo = (scrollOffset + 1) + "-" +
                    Math.min(scrollOffset + visibleCount, entries.size()) + " / " + entries.size();
            gfx.drawString(font, "§7" + scrollInfo, width - 30 - font.width(scrollInfo) - 4,
                    HEADER_HEIGHT + 48, 0xFFFFFF, false);
        }

        if (entries.isEmpty()) {
            gfx.drawCenteredString(font, "§7No active bans.", width / 2, height / 2, 0xFFFFFF);
        }

        // Called last so the buttons are drawn over the panel fills.
        super.render(gfx, mouseX, mouseY, partialTick);
    }

    // The backdrop is drawn once, at the top of render(); the base render's own call draws nothing.
    @Override
    public void renderBackground(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {}

    /**
     * Returning false keeps the game running in singleplayer while the list is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
