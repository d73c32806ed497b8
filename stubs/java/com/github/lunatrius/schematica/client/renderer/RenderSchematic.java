package com.github.lunatrius.schematica.client.renderer;

/** Stand-in for Schematica's schematic renderer: draws nothing; refresh only counts the requests. */
public class RenderSchematic {
    public static final RenderSchematic INSTANCE = new RenderSchematic();

    private int refreshes;

    /** Asks for the schematic to be rebuilt; the stand-in has nothing to rebuild. */
    public void refresh() {
        this.refreshes++;
    }
}
