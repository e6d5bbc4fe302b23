package learn.chinese.flashcards.hsk.one;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A scene2d actor that draws one texture region. The region is never null, so dispose code can
 * always reach its texture.
 */
public class BaseActor extends Actor {
    /**
     * Holds the image this actor draws; the same region object stays in place and setTexture only
     * refills it.
     */
    public TextureRegion region;

    public BaseActor() {
        super();
        // Created here so the region is never null, even before any texture is set.
        region = new TextureRegion();
    }

    /** Puts the texture in the region and sizes the actor to it. */
    public void setTexture(Texture t) {
        region.setRegion(t);
        // The actor takes the texture's full pixel size; scaling changes only the drawn size.
        setSize(t.getWidth(), t.getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isVisible()) return;
        Color c = getColor();
        // Multiplies in the parent's alpha so a fading group fades this actor too; e.g. alpha 0.5
        // under a parent at 0.5 draws at 0.25.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
