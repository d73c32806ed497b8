package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.model.IBakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.ISmartItemModel;

/**
 * Stand-in for Minecraft 1.8.9's ItemModelMesher: maps an item (and metadata) to its model location and resolves a
 * stack's model through the item model registry; a smart model resolves per stack (handleItemState), as Forge does.
 */
public class ItemModelMesher {
    private final Map<Item, Map<Integer, ModelResourceLocation>> locations =
            new HashMap<Item, Map<Integer, ModelResourceLocation>>();
    private final ModelManager field_178090_d;

    public ItemModelMesher(ModelManager modelManager) {
        this.field_178090_d = modelManager;
    }

    /** register: the model location of an item with one metadata (also asks the model manager to load it). */
    public void func_178086_a(Item item, int meta, ModelResourceLocation location) {
        Map<Integer, ModelResourceLocation> byMeta = locations.get(item);
        if (byMeta == null) {
            byMeta = new HashMap<Integer, ModelResourceLocation>();
            locations.put(item, byMeta);
        }
        byMeta.put(meta, location);
        field_178090_d.addItemModel(location);
    }

    /**
     * Registers every item of the item registry under its own name (domain:name#inventory, metadata 0), and the
     * five skull kinds under skull_skeleton, skull_wither, skull_zombie, skull_char and skull_creeper, as the game
     * names its item models.
     */
    public void registerVanillaItems() {
        String[] skulls = {"skull_skeleton", "skull_wither", "skull_zombie", "skull_char", "skull_creeper"};
        for (Item item : Item.field_150901_e) {
            ResourceLocation name = Item.field_150901_e.func_177774_c(item);
            if (name == null) {
                continue;
            }
            if ("minecraft".equals(name.func_110624_b()) && "skull".equals(name.func_110623_a())) {
                for (int meta = 0; meta < skulls.length; meta++) {
                    func_178086_a(item, meta, new ModelResourceLocation(skulls[meta], "inventory"));
                }
            } else {
                func_178086_a(item, 0, new ModelResourceLocation(name, "inventory"));
            }
        }
    }

    /** The registered location for an item and metadata (falling back to metadata 0), or null. */
    public ModelResourceLocation getLocation(Item item, int meta) {
        Map<Integer, ModelResourceLocation> byMeta = locations.get(item);
        if (byMeta == null) {
            return null;
        }
        ModelResourceLocation location = byMeta.get(meta);
        return location != null ? location : byMeta.get(0);
    }

    /** getItemModel (item, meta): the registry's model, or the missing model. */
    public IBakedModel func_178082_a(Item item, int meta) {
        return field_178090_d.func_174953_a(getLocation(item, meta));
    }

    /** getItemModel (stack): resolved per stack when the model is an ISmartItemModel. */
    public IBakedModel func_178089_a(ItemStack stack) {
        IBakedModel model = func_178082_a(stack.func_77973_b(), stack.func_77960_j());
        if (model instanceof ISmartItemModel) {
            model = ((ISmartItemModel) model).handleItemState(stack);
        }
        return model;
    }

    /** getModelManager */
    public ModelManager func_178083_a() {
        return field_178090_d;
    }
}
