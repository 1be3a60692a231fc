/*
 * Shows a paged, searchable guide listing each tameable mob with the items that tame it and the
 * upgrade items that apply to it. A fixed entry list is built once from TameBaits data when the
 * class loads and is sorted by the ORDER list. Each entry's upgrade stacks and info key come from
 * a chain of name-based capability checks. The search box's responder rebuilds filteredEntries and
 * resets the page, and the arrow buttons and P/O keys move through that filtered list three
 * entries at a time. Each frame draws the panel and the visible rows, records whichever item slot
 * the mouse is over, then emits a tooltip for it.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.TameBaits;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

public class TameGuideBookScreen extends Screen {
    /**
     * Rows shown per page, used by both maxPage and the render loop; with 3 rows, page 2 starts at
     * filtered index 6.
     */
    private static final int ENTRIES_PER_PAGE = 3;
    private static final int PANEL_WIDTH = 340;
    private static final int MAX_PANEL_HEIGHT = 270;
    /**
     * Vertical step between rows: rows start at top+64, so the three rows begin at top+64, top+106
     * and top+148.
     */
    private static final int ROW_HEIGHT = 42;
    /**
     * Sets the display order for entries and is the basis for categoryKey's index bands. It must
     * stay declared above ALL_ENTRIES, because static fields initialise in textual order and
     * buildEntries reads ORDER while ALL_ENTRIES is being set.
     */
    private static final List<String> ORDER = List.of(
            "cow", "mooshroom", "sheep", "pig", "chicken", "rabbit", "horse", "skeleton_horse", "zombie_horse", "donkey", "mule", "camel", "illusioner", "camel_husk", "copper_golem", "creaking", "happy_ghast", "nautilus", "zombie_nautilus", "sulfur_cube",
            "llama", "trader_llama", "cat", "ocelot", "wolf", "fox", "panda", "polar_bear", "goat", "turtle", "frog", "tadpole", "sniffer", "armadillo", "parrot", "bee", "allay", "bat", "axolotl", "dolphin", "cod", "salmon", "tropical_fish", "pufferfish", "squid",
            "glow_squid", "villager", "wandering_trader", "iron_golem", "snow_golem", "zombie", "zombie_villager", "husk", "drowned", "skeleton", "stray", "bogged", "parched", "spider", "cave_spider", "creeper", "slime", "witch", "pillager", "vindicator", "evoker",
            "vex", "ravager", "silverfish", "phantom", "guardian", "piglin", "zombified_piglin", "piglin_brute", "strider", "hoglin", "zoglin", "blaze", "magma_cube", "ghast", "wither_skeleton", "enderman", "endermite", "shulker", "breeze", "ender_dragon", "wither", "elder_guardian", "warden");
    /**
     * Built once when the class loads and shared by every screen instance.
     */
    private static final List<Entry> ALL_ENTRIES = buildEntries();

    /**
     * Working copy of ALL_ENTRIES that applyFilter clears and refills; it starts with every entry,
     * so a screen opened with a blank query shows the full list.
     */
    private final List<Entry> filteredEntries = new ArrayList<>(ALL_ENTRIES);
    private final String initialQuery;
    private int page;
    private Button previousButton;
    private Button nextButton;
    private EditBox searchBox;
    /**
     * Set by drawItemSlot while a frame is drawn and reset at the start of each frame, so a
     * tooltip appears only for a slot the mouse is over in the current frame.
     */
    private ItemStack hoveredStack = ItemStack.EMPTY;

    public TameGuideBookScreen() {
        this("");
    }

    /**
     * A null query becomes the empty string, so init can call isBlank on it without a check.
     */
    public TameGuideBookScreen(String initialQuery) {
        super(Component.translatable("guide.tame.title"));
        this.initialQuery = initialQuery == null ? "" : initialQuery;
    }

    /**
     * Builds one Entry per bait mapping and derives its upgrades and info text from the mob path.
     * The sort puts known mobs at their ORDER position and any path missing from ORDER after them
     * with MAX_VALUE, where thenComparing orders those leftovers alphabetically; distinct names in
     * ORDER never tie. The result is unmodifiable, so the shared static list cannot be changed by
     * any screen.
     */
    private static List<Entry> buildEntries() {
        List<Entry> entries = new ArrayList<>();
        for (Map.Entry<String, String[]> bait : TameBaits.copyBaitsForDocs().entrySet()) {
            String path = bait.getKey();
            entries.add(new Entry(path, bait.getValue(), upgradeStacksFor(path), upgradeInfoKey(path)));
        }
        entries.sort(Comparator.comparingInt((Entry entry) -> {
            int index = ORDER.indexOf(entry.mobPath());
            return index < 0 ? Integer.MAX_VALUE : index;
        }).thenComparing(Entry::mobPath));
        return List.copyOf(entries);
    }

    /**
     * Collects the upgrade items for one mob in display order; drawEntry shows the first five and
     * a count for the rest. For cow this yields melee, the five combat items, loot collector, last
     * stand, regeneration, ride mobs and best body: eleven stacks, drawn as five slots plus "+6".
     * Tiered items are the first tier renamed to show the whole range.
     */
    private static List<ItemStack> upgradeStacksFor(String path) {
        List<ItemStack> stacks = new ArrayList<>();
        if (canUseArmour(path)) {
            stacks.add(named(new ItemStack(ModItems.PET_ARMOUR_I), "Pet Armour I-VI"));
        }
        if (canUseSword(path)) {
            stacks.add(named(new ItemStack(ModItems.PET_SWORD_I), "Pet Sword I-VI"));
        }
        if (path.equals("chicken")) {
            stacks.add(new ItemStack(ModItems.EGG_ATTACK_UPGRADE));
        }
        if (path.equals("bee")) {
            stacks.add(new ItemStack(ModItems.ETERNAL_STINGER_UPGRADE));
        }
        if (path.equals("creeper")) {
            stacks.add(new ItemStack(ModItems.EXPLOSION_RECOVER_UPGRADE));
        }
        // Kept in a local because it feeds both the melee item and the combat check below.
        boolean meleeCompatible = canUseMelee(path);
        if (meleeCompatible) {
            stacks.add(new ItemStack(ModItems.MELEE_ATTACK_UPGRADE));
        }
        // Any mob that can fight in some way, including chicken through its egg attack, gets the
        // general combat upgrades.
        boolean combatCompatible = canAttackNormally(path) || canUseSword(path) || meleeCompatible || path.equals("chicken");
        if (combatCompatible) {
            stacks.add(new ItemStack(ModItems.ANIMAL_HUNTER_UPGRADE));
            stacks.add(new ItemStack(ModItems.FIRE_ATTACK_UPGRADE));
            stacks.add(named(new ItemStack(ModItems.LIFE_STEAL_I), "Life Steal I-III"));
            stacks.add(named(new ItemStack(ModItems.CRITICAL_STRIKE_I), "Critical Strike I-III"));
            stacks.add(named(new ItemStack(ModItems.POISON_ATTACK_I), "Poison Attack I-III"));
        }
        // These are the same ranged mobs that open canUseShootAssist, and only they get multi
        // shot.
        if (path.equals("skeleton") || path.equals("stray") || path.equals("bogged") || path.equals("parched") || path.equals("wither_skeleton") || path.equals("pillager") || path.equals("blaze") || path.equals("ghast")) {
            stacks.add(named(new ItemStack(ModItems.MULTI_SHOT_I), "Multi Shot I-III"));
        }
        if (canUseShootAssist(path)) {
            stacks.add(new ItemStack(ModItems.SHOOT_ASSIST_UPGRADE));
        }
        // Loot collector, last stand, regeneration and best body are added for every mob.
        stacks.add(named(new ItemStack(ModItems.LOOT_COLLECTOR_I), "Loot Collector I-III"));
        stacks.add(named(new ItemStack(ModItems.LAST_STAND_I), "Last Stand I-III"));
        stacks.add(new ItemStack(ModItems.REGENERATION_UPGRADE));
        if (canUseSunShield(path)) {
            stacks.add(new ItemStack(ModItems.SUN_SHIELD_UPGRADE));
        }
        // Mobs that can already be ridden skip the ride upgrade.
        if (!isNormallyRideable(path)) {
            stacks.add(new ItemStack(ModItems.RIDE_MOBS_UPGRADE));
        }
        if (path.equals("ender_dragon") || path.equals("wither") || path.equals("elder_guardian") || path.equals("warden")) {
            stacks.add(new ItemStack(ModItems.BOSS_POWER_UPGRADE));
        }
        stacks.add(named(new ItemStack(ModItems.BEST_BODY_UPGRADE), "Best Body"));
        return stacks;
    }

    /**
     * The substring checks also match names such as zombie_villager, zombified_piglin,
     * zombie_horse, zombie_nautilus, skeleton_horse and wither_skeleton, so the equals checks only
     * add mobs without those substrings.
     */
    private static boolean canUseSunShield(String path) {
        return path.contains("zombie") || path.contains("skeleton") || path.equals("stray") || path.equals("bogged") || path.equals("parched") || path.equals("drowned") || path.equals("husk") || path.equals("snow_golem");
    }

    private static boolean canUseShootAssist(String path) {
        return path.equals("skeleton") || path.equals("stray") || path.equals("bogged") || path.equals("parched") || path.equals("wither_skeleton") || path.equals("pillager") || path.equals("blaze") || path.equals("ghast") || path.equals("witch")
                || path.equals("snow_golem") || path.equals("shulker") || path.equals("breeze") || path.equals("drowned") || path.equals("guardian") || path.equals("elder_guardian");
    }

    /**
     * Returns the translation key for an entry's upgrade summary, and the first matching test
     * wins. Specific mobs come before the boss group, and the sword tests come before melee and
     * combat. For example, zombie returns armour_sword, pillager returns sword since it has no
     * armour, cow returns melee and wolf returns combat. Tadpole, which is excluded from melee and
     * is not a normal attacker, returns universal.
     */
    private static String upgradeInfoKey(String path) {
        if (path.equals("chicken")) return "guide.tame.upgrades.chicken";
        if (path.equals("bee")) return "guide.tame.upgrades.bee";
        if (path.equals("ender_dragon")) return "guide.tame.upgrades.ender_dragon";
        if (path.equals("ender_dragon") || path.equals("wither") || path.equals("elder_guardian") || path.equals("warden")) return "guide.tame.upgrades.boss";
        if (canUseArmour(path) && canUseSword(path)) return "guide.tame.upgrades.armour_sword";
        if (canUseSword(path)) return "guide.tame.upgrades.sword";
        if (canUseMelee(path)) return "guide.tame.upgrades.melee";
        if (canAttackNormally(path)) return "guide.tame.upgrades.combat";
        return "guide.tame.upgrades.universal";
    }

    private static boolean canUseArmour(String path) {
        return switch (path) {
            case "zombie", "zombie_villager", "husk", "drowned", "skeleton", "stray", "bogged", "parched", "wither_skeleton",
                 "piglin", "zombified_piglin", "piglin_brute" -> true;
            default -> false;
        };
    }

    private static boolean canUseSword(String path) {
        return switch (path) {
            case "zombie", "zombie_villager", "husk", "drowned", "skeleton", "stray", "bogged", "parched", "wither_skeleton",
                 "piglin", "zombified_piglin", "piglin_brute",
                 "pillager", "vindicator", "evoker", "vex", "witch" -> true;
            default -> false;
        };
    }

    private static boolean isNormallyRideable(String path) {
        return switch (path) {
            case "horse", "donkey", "mule", "camel", "pig", "strider", "llama", "trader_llama" -> true;
            default -> false;
        };
    }

    /**
     * True for mobs with no built-in attack and no sword slot, so the melee upgrade gives them
     * one; the listed small water mobs, bat and the bosses are excluded outright. Cow gives true,
     * and wolf gives false because it already attacks normally.
     */
    private static boolean canUseMelee(String path) {
        return switch (path) {
            case "tadpole", "squid", "glow_squid", "bat", "cod", "salmon", "tropical_fish", "pufferfish", "ender_dragon", "wither", "elder_guardian", "warden" -> false;
            default -> !canAttackNormally(path) && !canUseSword(path);
        };
    }

    /**
     * Mobs treated as already having an attack; canUseMelee, upgradeInfoKey and the combat check
     * in upgradeStacksFor all depend on this list.
     */
    private static boolean canAttackNormally(String path) {
        return switch (path) {
            case "zombie", "zombie_villager", "husk", "drowned", "skeleton", "stray", "bogged", "parched", "wither_skeleton",
                 "spider", "cave_spider", "creeper", "slime", "witch", "pillager", "vindicator", "evoker", "vex", "ravager",
                 "silverfish", "endermite", "phantom", "guardian", "elder_guardian", "blaze", "magma_cube", "ghast",
                 "hoglin", "zoglin", "piglin_brute", "shulker", "breeze", "enderman", "iron_golem", "snow_golem", "polar_bear", "piglin", "zombified_piglin", "wolf", "bee", "dolphin", "llama", "trader_llama", "goat" -> true;
            default -> false;
        };
    }

    /**
     * Runs on first open and again whenever the screen is rebuilt, such as after a resize, and
     * creates fresh widgets each time. Widget bounds are offsets from the screen centre and from
     * the panel's top and bottom, so the layout follows the window size.
     */
    @Override
    protected void init() {
        int center = this.width / 2;
        int top = panelTop();
        int bottom = top + panelHeight();
        // A rebuilt box keeps the query that filters the list.
        String query = this.searchBox == null ? this.initialQuery : this.searchBox.getValue();
        this.searchBox = new EditBox(this.font, center - 92, top + 24, 184, 18, Component.translatable("guide.tame.search"));
        this.searchBox.setHint(Component.translatable("guide.common.search").withStyle(ChatFormatting.DARK_GRAY));
        this.searchBox.setMaxLength(48);
        // The responder is attached before the value is restored, so setting the query runs
        // applyFilter on it. That call happens before the new arrow buttons exist, which is why
        // the final updateButtons call is what sets their state.
        this.searchBox.setResponder(this::applyFilter);
        this.addRenderableWidget(this.searchBox);
        // A blank query is skipped, leaving filteredEntries and the page as they were; a non-blank
        // one refilters and resets to page 0.
        if (!query.isBlank()) this.searchBox.setValue(query);
        // Both arrows stop at the ends of the list and then refresh which arrow is active.
        this.previousButton = Button.builder(Component.literal("<"), b -> {
            if (this.page > 0) this.page--;
            updateButtons();
        }).bounds(center - 122, bottom - 24, 30, 18).build();
        this.nextButton = Button.builder(Component.literal(">"), b -> {
            if (this.page < maxPage()) this.page++;
            updateButtons();
        }).bounds(center + 92, bottom - 24, 30, 18).build();
        this.addRenderableWidget(this.previousButton);
        this.addRenderableWidget(this.nextButton);
        updateButtons();
    }

    /**
     * Fills the window minus 4 pixels on each side, but never shorter than 232 or taller than 270.
     * A 400-pixel window gives height 270 with top 65. A 200-pixel window gives 232 with panelTop
     * clamped to 4, since the centred value would be -16, so the panel then extends past the
     * bottom.
     */
    private int panelHeight() {
        return Math.min(MAX_PANEL_HEIGHT, Math.max(232, this.height - 8));
    }

    private int panelTop() {
        return Math.max(4, (this.height - panelHeight()) / 2);
    }

    /**
     * Search responder: trims and lowercases the query, keeps entries whose searchText contains it
     * (an empty query keeps all), and returns to the first page so the page index stays within the
     * new maxPage.
     */
    private void applyFilter(String raw) {
        String query = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
        this.filteredEntries.clear();
        for (Entry entry : ALL_ENTRIES) {
            if (!query.isEmpty() && !entry.searchText().contains(query)) continue;
            this.filteredEntries.add(entry);
        }
        this.page = 0;
        updateButtons();
    }

    private int maxPage() {
        // Zero-based index of the last page. Java integer division truncates toward zero, so an
        // empty list gives (-1)/3 = 0 and still shows one page; 3 entries give 0, and 4 give 1.
        return Math.max(0, (this.filteredEntries.size() - 1) / ENTRIES_PER_PAGE);
    }

    /**
     * The null checks cover calls made before init has created the buttons, such as applyFilter
     * firing while an initial query is restored.
     */
    private void updateButtons() {
        if (this.previousButton != null) this.previousButton.active = this.page > 0;
        if (this.nextButton != null) this.nextButton.active = this.page < maxPage();
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        int keyCode = input.key();
        // While the search box has focus, every key goes to the default handling, so typing P or O
        // enters text instead of turning pages.
        if (this.searchBox != null && this.searchBox.isFocused()) return super.keyPressed(input);
        // P steps back and O steps forward, each only when a page exists in that direction;
        // otherwise the key falls through to the default handling.
        if (keyCode == GLFW.GLFW_KEY_P && this.page > 0) { this.page--; updateButtons(); return true; }
        if (keyCode == GLFW.GLFW_KEY_O && this.page < maxPage()) { this.page++; updateButtons(); return true; }
        return super.keyPressed(input);
    }

    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) { }

    /**
     * Draws in layers: panel, title and column headers, up to three rows of the current page, the
     * page label, the widgets, and last the tooltip for any slot the rows marked as hovered. The
     * header x offsets line up with the row columns, which start at left+12 and put the mob icon,
     * bait items and upgrades at left+16, left+118 and left+219.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        this.hoveredStack = ItemStack.EMPTY;
        int center = this.width / 2;
        int left = center - PANEL_WIDTH / 2;
        int top = panelTop();
        int right = center + PANEL_WIDTH / 2;
        int bottom = top + panelHeight();
        drawPanel(context, left, top, right, bottom);
        context.centeredText(this.font, this.title, center, top + 7, 0xFFF6D8D8);
        DrawTextCompat.drawText(context, this.font, Component.translatable("guide.tame.header.mob"), left + 17, top + 48, 0xFF5A1111, false);
        DrawTextCompat.drawText(context, this.font, Component.translatable("guide.tame.header.item"), left + 119, top + 48, 0xFF5A1111, false);
        DrawTextCompat.drawText(context, this.font, Component.translatable("guide.tame.header.upgrades"), left + 220, top + 48, 0xFF5A1111, false);

        // Start index of the visible page; on page 2 with three rows per page it is 6, and the
        // loop stops early at the end of the filtered list.
        int start = this.page * ENTRIES_PER_PAGE;
        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            int index = start + i;
            if (index >= this.filteredEntries.size()) break;
            drawEntry(context, this.filteredEntries.get(index), left + 12, right - 12, top + 64 + i * ROW_HEIGHT, mouseX, mouseY);
        }
        if (this.filteredEntries.isEmpty()) {
            context.centeredText(this.font, Component.translatable("guide.tame.no_results"), center, top + 125, 0xFF7A1B1B);
        }
        // Shows the one-based page and the page count, so an empty result still reads page 1 of 1.
        context.centeredText(this.font, Component.translatable("guide.common.page", this.page + 1, maxPage() + 1), center, bottom - 18, 0xFF5A1111);
        // The widgets are drawn here, after the rows, so they appear on top of the panel.
        this.searchBox.extractRenderState(context, mouseX, mouseY, delta);
        this.previousButton.extractRenderState(context, mouseX, mouseY, delta);
        this.nextButton.extractRenderState(context, mouseX, mouseY, delta);
        if (!this.hoveredStack.isEmpty()) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(this.hoveredStack.getHoverName());
            // The second tooltip line is the registry id, which identifies the exact item even
            // when the stack carries a custom name such as "Pet Sword I-VI".
            tooltip.add(Component.literal(BuiltInRegistries.ITEM.getKey(this.hoveredStack.getItem()).toString()).withStyle(ChatFormatting.DARK_GRAY));
            context.setComponentTooltipForNextFrame(this.font, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Three nested fills form a dark border, a lighter frame and the pale page, inset by 3 and 7
     * pixels. The two thin bars separate the title and search area from the table, and the table
     * from the footer.
     */
    private void drawPanel(GuiGraphicsExtractor context, int left, int top, int right, int bottom) {
        context.fill(left, top, right, bottom, 0xFF5C1010);
        context.fill(left + 3, top + 3, right - 3, bottom - 3, 0xFF9E2727);
        context.fill(left + 7, top + 7, right - 7, bottom - 7, 0xFFF0CACA);
        context.fill(left + 10, top + 43, right - 10, top + 45, 0xFF7B1717);
        context.fill(left + 9, bottom - 51, right - 9, bottom - 49, 0xFF7B1717);
    }

    private void drawEntry(GuiGraphicsExtractor context, Entry entry, int left, int right, int y, int mouseX, int mouseY) {
        // A translucent band behind the row, 39 pixels tall, which leaves 3 pixels between rows
        // spaced ROW_HEIGHT apart.
        context.fill(left, y - 3, right, y + 36, 0x28FFFFFF);
        drawItemSlot(context, mobIcon(entry.mobPath()), left + 4, y + 7, mouseX, mouseY);
        // Mob names are cut to 75 pixels, so text starting at left+26 ends before the bait column
        // at left+106.
        DrawTextCompat.drawText(context, this.font, Component.literal(fit(entry.mobText().getString(), 75)), left + 26, y + 4, 0xFF3F0B0B, false);
        DrawTextCompat.drawText(context, this.font, entry.categoryText(), left + 26, y + 17, 0xFF8B3535, false);

        // Up to four bait items and five upgrades fit, and longer lists end in a +N count. Below
        // the upgrades, the info text wraps to at most two lines of 105 pixels.
        drawIds(context, entry.itemIds(), left + 106, y + 7, 4, mouseX, mouseY);
        drawStacks(context, entry.upgrades(), left + 207, y + 3, 5, mouseX, mouseY);
        drawWrapped(context, Component.translatable(entry.upgradeInfoKey()), left + 207, y + 22, 105, 2, 0xFF7A2424);
    }

    private void drawWrapped(GuiGraphicsExtractor context, Component text, int x, int y, int width, int maxLines, int color) {
        List<FormattedCharSequence> lines = this.font.split(text, width);
        for (int i = 0; i < Math.min(maxLines, lines.size()); i++) {
            DrawTextCompat.drawText(context, this.font, lines.get(i), x, y + i * 9, color, false);
        }
    }

    /**
     * Draws bait ids as 16-pixel slots 20 pixels apart. With six ids and max 4, four slots are
     * drawn and "+2" goes where the fifth would start, at x+80.
     */
    private void drawIds(GuiGraphicsExtractor context, String[] ids, int x, int y, int max, int mouseX, int mouseY) {
        for (int i = 0; i < Math.min(max, ids.length); i++) {
            drawItemSlot(context, stackFor(ids[i]), x + i * 20, y, mouseX, mouseY);
        }
        if (ids.length > max) {
            DrawTextCompat.drawText(context, this.font, Component.literal("+" + (ids.length - max)), x + max * 20, y + 5, 0xFF6A2020, false);
        }
    }

    /**
     * Uses the same layout as drawIds but for ready-made stacks; cow's eleven upgrades at max 5
     * show five slots and "+6" at x+100.
     */
    private void drawStacks(GuiGraphicsExtractor context, List<ItemStack> stacks, int x, int y, int max, int mouseX, int mouseY) {
        for (int i = 0; i < Math.min(max, stacks.size()); i++) {
            drawItemSlot(context, stacks.get(i), x + i * 20, y, mouseX, mouseY);
        }
        if (stacks.size() > max) {
            DrawTextCompat.drawText(context, this.font, Component.literal("+" + (stacks.size() - max)), x + max * 20, y + 5, 0xFF6A2020, false);
        }
    }

    /**
     * Draws a bordered 16-pixel slot and its item, and records the stack as hovered when the mouse
     * is inside the 16x16 area.
     */
    private void drawItemSlot(GuiGraphicsExtractor context, ItemStack stack, int x, int y, int mouseX, int mouseY) {
        context.fill(x - 1, y - 1, x + 17, y + 17, 0xFF6A3030);
        context.fill(x, y, x + 16, y + 16, 0xFFFFE3E3);
        context.item(stack, x, y);
        if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
            this.hoveredStack = stack;
        }
    }

    /**
     * Picks the row icon: six mobs use a fixed item, and the rest use their spawn egg found by the
     * minecraft:<path>_spawn_egg pattern. When stackFor returns a barrier, meaning no such item
     * exists, a player head named after the mob is used instead.
     */
    private ItemStack mobIcon(String path) {
        ItemStack special = switch (path) {
            case "ender_dragon" -> new ItemStack(Items.DRAGON_HEAD);
            case "wither" -> new ItemStack(Items.NETHER_STAR);
            case "elder_guardian" -> new ItemStack(Items.WET_SPONGE);
            case "warden" -> new ItemStack(Items.SCULK_CATALYST);
            case "iron_golem" -> new ItemStack(Items.IRON_BLOCK);
            case "snow_golem" -> new ItemStack(Items.SNOW_BLOCK);
            default -> ItemStack.EMPTY;
        };
        if (!special.isEmpty()) return special;
        ItemStack egg = stackFor("minecraft:" + path + "_spawn_egg");
        return egg.is(Items.BARRIER) ? named(new ItemStack(Items.PLAYER_HEAD), Component.translatable("entity.minecraft." + path).getString()) : egg;
    }

    /**
     * Turns an id string into a stack, using a barrier for ids that fail to parse, resolve to
     * nothing or resolve to air; mobIcon treats that barrier as its missing-item signal.
     */
    private ItemStack stackFor(String id) {
        try {
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
            return item == null || item == Items.AIR ? new ItemStack(Items.BARRIER) : new ItemStack(item);
        } catch (Exception ignored) {
            return new ItemStack(Items.BARRIER);
        }
    }

    /**
     * Sets a custom display name on the given stack and returns that same stack; this is how
     * tiered upgrades show their full range in tooltips and search text.
     */
    private static ItemStack named(ItemStack stack, String name) {
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }

    /**
     * Returns the text unchanged if it fits. Otherwise it removes trailing characters until the
     * text plus an ellipsis fits, keeping at least one character even if that still overflows.
     */
    private String fit(String value, int width) {
        if (this.font.width(value) <= width) return value;
        String out = value;
        while (out.length() > 1 && this.font.width(out + "\u2026") > width) {
            out = out.substring(0, out.length() - 1);
        }
        return out + "\u2026";
    }

    /**
     * Two mobs use this mod's own name keys; since searchText includes this name, a search matches
     * those names as well as the raw path.
     */
    private static Component mobName(String path) {
        return switch (path) {
            case "elder_guardian" -> Component.translatable("guide.tame.mob.bob");
            case "warden" -> Component.translatable("guide.tame.mob.mini_warden");
            default -> Component.translatable("entity.minecraft." + path);
        };
    }

    /**
     * Bosses are checked by name first, so their category does not depend on where they sit in
     * ORDER; a path missing from ORDER gets the generic mob category.
     */
    private static String categoryKey(String path) {
        if (path.equals("ender_dragon") || path.equals("wither") || path.equals("elder_guardian") || path.equals("warden")) return "guide.tame.category.boss";
        // The bounds below are positions in ORDER, so inserting or removing a name earlier in that
        // list moves every later mob into a different category. For example, bat sits at index 37
        // and falls in the first band, while axolotl at 38 falls in the next.
        int index = ORDER.indexOf(path);
        if (index < 0) return "guide.tame.category.mob";
        if (index < 38) return "guide.tame.category.passive";
        if (index < 46) return "guide.tame.category.water";
        if (index < 50) return "guide.tame.category.utility";
        if (index < 71) return "guide.tame.category.overworld";
        if (index < 81) return "guide.tame.category.nether";
        if (index < 85) return "guide.tame.category.end_trial";
        return "guide.tame.category.boss";
    }

    /**
     * One guide row. The bait ids and upgrade stacks are fixed when the entry is built, while the
     * name, category and search text are looked up through translations each time they are asked
     * for.
     */
    private record Entry(String mobPath, String[] itemIds, List<ItemStack> upgrades, String upgradeInfoKey) {
        Component mobText() { return mobName(this.mobPath); }
        Component categoryText() { return Component.translatable(categoryKey(this.mobPath)); }
        /**
         * Joins the display name, the path, the upgrade summary, the bait ids with underscores
         * turned to spaces, and the upgrade names. A query such as "golden carrot" would therefore
         * match an id minecraft:golden_carrot.
         */
        String searchText() {
            StringBuilder value = new StringBuilder(mobText().getString()).append(' ').append(this.mobPath).append(' ').append(Component.translatable(this.upgradeInfoKey).getString());
            for (String id : this.itemIds) value.append(' ').append(id.replace('_', ' '));
            for (ItemStack stack : this.upgrades) value.append(' ').append(stack.getHoverName().getString());
            // Needed for Searchbar :)
            return value.toString().toLowerCase(Locale.ROOT);
        }
    }
}
