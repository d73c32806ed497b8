package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/**
 * Stand-in for Minecraft 1.8.9's TextureMap (the block atlas): registered sprites are read from the classpath
 * (/assets/domain/textures/path.png, first frame), packed into one image on stitch and uploaded on first bind.
 * Sprites whose image is missing (vanilla art the stand-in lacks) get a blank 16x16 placeholder.
 */
public class TextureMap extends AbstractTexture {
    public static final ResourceLocation field_110575_b = new ResourceLocation("textures/atlas/blocks.png");

    private final String field_94254_c;
    /** Sprites asked for by registerSprite, by name ("domain:path"). */
    private final Map<String, TextureAtlasSprite> field_110574_e = new LinkedHashMap<String, TextureAtlasSprite>();
    /** Sprites in the stitched atlas, by name. */
    private final Map<String, TextureAtlasSprite> field_94252_e = new HashMap<String, TextureAtlasSprite>();
    private final TextureAtlasSprite field_94249_f = new TextureAtlasSprite("missingno");
    private int[] atlas = new int[] {0xFFFFFFFF};
    private int atlasWidth = 1;
    private int atlasHeight = 1;
    private boolean uploaded;

    public TextureMap(String basePath) {
        // The atlas's own name ("textures/atlas/blocks.png") means the sprites live under "textures".
        this.field_94254_c = basePath.endsWith(".png") ? "textures" : basePath;
        field_94249_f.func_110966_b(16);
        field_94249_f.func_110969_c(16);
        field_94249_f.pixels = missingPixels();
        field_94249_f.func_110971_a(16, 16, 0, 0, false);
    }

    public TextureMap() {
        this("textures");
    }

    /** registerSprite: adds a sprite to the next stitch (once per name). */
    public TextureAtlasSprite func_174942_a(ResourceLocation location) {
        if (location == null) {
            throw new IllegalArgumentException("Location cannot be null!");
        }
        String name = location.toString();
        TextureAtlasSprite sprite = field_110574_e.get(name);
        if (sprite == null) {
            sprite = new TextureAtlasSprite(name);
            field_110574_e.put(name, sprite);
        }
        return sprite;
    }

    /** getAtlasSprite: the stitched sprite, or the missing sprite. */
    public TextureAtlasSprite func_110572_b(String name) {
        TextureAtlasSprite sprite = field_94252_e.get(name);
        return sprite == null ? field_94249_f : sprite;
    }

    public void func_110551_a(IResourceManager resourceManager) throws IOException {
        func_110571_b(resourceManager);
    }

    /** loadTextureAtlas: reads every registered sprite and packs them (with the missing sprite) into one image. */
    public void func_110571_b(IResourceManager resourceManager) {
        List<TextureAtlasSprite> sprites = new ArrayList<TextureAtlasSprite>();
        sprites.add(field_94249_f);
        for (TextureAtlasSprite sprite : field_110574_e.values()) {
            readSprite(sprite);
            sprites.add(sprite);
        }
        // Shelf packing, tallest first, into a square-ish power-of-two width.
        Collections.sort(sprites, new Comparator<TextureAtlasSprite>() {
            public int compare(TextureAtlasSprite a, TextureAtlasSprite b) {
                return b.func_94216_b() - a.func_94216_b();
            }
        });
        long area = 0;
        int widest = 1;
        for (TextureAtlasSprite s : sprites) {
            area += (long) s.func_94211_a() * s.func_94216_b();
            widest = Math.max(widest, s.func_94211_a());
        }
        int width = 1;
        while (width < widest || (long) width * width < area) {
            width *= 2;
        }
        int[] xs = new int[sprites.size()];
        int[] ys = new int[sprites.size()];
        int x = 0, y = 0, shelf = 0;
        for (int i = 0; i < sprites.size(); i++) {
            TextureAtlasSprite s = sprites.get(i);
            if (x + s.func_94211_a() > width) {
                x = 0;
                y += shelf;
                shelf = 0;
            }
            xs[i] = x;
            ys[i] = y;
            x += s.func_94211_a();
            shelf = Math.max(shelf, s.func_94216_b());
        }
        int height = 1;
        while (height < y + shelf) {
            height *= 2;
        }
        int[] pixels = new int[width * height];
        field_94252_e.clear();
        for (int i = 0; i < sprites.size(); i++) {
            TextureAtlasSprite s = sprites.get(i);
            s.func_110971_a(width, height, xs[i], ys[i], false);
            for (int row = 0; row < s.func_94216_b(); row++) {
                System.arraycopy(s.pixels, row * s.func_94211_a(), pixels, (ys[i] + row) * width + xs[i],
                        s.func_94211_a());
            }
            field_94252_e.put(s.func_94215_i(), s);
        }
        atlas = pixels;
        atlasWidth = width;
        atlasHeight = height;
        uploaded = false;
    }

    /** getGlTextureId: uploads the stitched atlas on first use after a stitch. */
    @Override
    public int func_110552_b() {
        int id = super.func_110552_b();
        if (!uploaded) {
            uploaded = true;
            upload(atlas, atlasWidth, atlasHeight);
        }
        return id;
    }

    private void readSprite(TextureAtlasSprite sprite) {
        ResourceLocation name = new ResourceLocation(sprite.func_94215_i());
        BufferedImage image = null;
        try {
            InputStream in = TextureMap.class.getResourceAsStream("/assets/" + name.func_110624_b() + "/"
                    + field_94254_c + "/" + name.func_110623_a() + ".png");
            if (in != null) {
                try {
                    image = ImageIO.read(in);
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            sprite.func_110966_b(16);
            sprite.func_110969_c(16);
            sprite.pixels = missingPixels();
            return;
        }
        int w = image.getWidth();
        // An animation strip keeps its first (square) frame.
        int h = (image.getHeight() > w && image.getHeight() % w == 0) ? w : image.getHeight();
        sprite.func_110966_b(w);
        sprite.func_110969_c(h);
        sprite.pixels = image.getRGB(0, 0, w, h, null, 0, w);
    }

    private static int[] missingPixels() {
        int[] pixels = new int[256];
        Arrays.fill(pixels, 0xFFFFFFFF);
        return pixels;
    }
}
