/*
 * Draws the score digits and timed banners over the field: a ready animation, won and lost
 * animations, and goal animations with an effect strip. assets fills the frame arrays from the
 * atlas by name. init and restart set state to 0 and open a two-second window. update sets state
 * to −1 once that window has passed, and render shows a banner only while the window is open. The
 * public state values 0 to 4 choose which banner is drawn.
 */
package obletix;

import base.Game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Toast extends AbstractPlay {

    public int state;
    public float time;
    private int index;
    private TextureAtlas.AtlasRegion[] goal = new TextureAtlas.AtlasRegion[9];
    private TextureAtlas.AtlasRegion[] won = new TextureAtlas.AtlasRegion[10];
    private TextureAtlas.AtlasRegion[] lost = new TextureAtlas.AtlasRegion[10];
    private TextureAtlas.AtlasRegion[] ready = new TextureAtlas.AtlasRegion[10];
    private TextureAtlas.AtlasRegion[] goalEffect = new TextureAtlas.AtlasRegion[4];
    private TextureAtlas.AtlasRegion[] score = new TextureAtlas.AtlasRegion[10];

    private final Animation<TextureAtlas.AtlasRegion> readyAni, wonAni, lostAni, goalAni, goalEffectAni;

    public Toast(Game game, float width, float height) {
        super(game, width, height);
        // Ready frames last 0.2 s and the others 0.1 s, so the ten ready frames loop every 2 s.
        readyAni = new Animation<TextureAtlas.AtlasRegion>(.2f, ready);
        wonAni = new Animation<TextureAtlas.AtlasRegion>(.1f, won);
        lostAni = new Animation<TextureAtlas.AtlasRegion>(.1f, lost);
        goalAni = new Animation<TextureAtlas.AtlasRegion>(.1f, goal);
        goalEffectAni = new Animation<TextureAtlas.AtlasRegion>(.1f, goalEffect);
    }

    /**
     * index is a field reused as the loop counter here and in render. Digits load by their own
     * number, and the ready, won and lost frames by R, W and L with 1 to 10.
     */
    public void assets() {
        index = 0;
        while (index < 10) {
            score[index] = image("" + index);
            ready[index] = image("R" + (index + 1));
            won[index] = image("W" + (index + 1));
            lost[index] = image("L" + (index + 1));
            index++;
        }
        index = 0;
        while (index < 9) {
            goal[index] = image("g" + (index + 1));
            index++;
        }
        index = 0;
        while (index < 4) {
            goalEffect[index] = image("goalAni (" + (index + 1) + ")");
            index++;
        }
    }

    public void init() {
        time = game.clock + 2;
        state = 0;
    }

    @Override
    protected void create() {
        // DO NOTHING
    }

    public void update() {
        // Once the window has passed, state becomes −1, which matches no case in render.
        if (time < game.clock) {
            state = -1;
        }
    }

    public void render() {
        // The enemy's score is drawn above the hero's at the right edge; each goal count indexes
        // score, so counts outside 0 to 9 throw.
        game.batcher.draw(score[game.play.disk.enemyGoals], width * 6f / 7f, height * 9f / 17f, width / 7, height / 17);
        game.batcher.draw(score[game.play.disk.heroGoals], width * 6f / 7f, height * 7f / 17f, width / 7, height / 17);
        // Frames come from the global clock with looping, not from the time since the banner
        // began; at clock 7.3 the ready animation shows frame (int)(7.3 / 0.2) % 10 = 6.
        if (time > game.clock) {
            switch (state) {
                case 0:
                    game.batcher.draw(readyAni.getKeyFrame(game.clock, true),
                            width / 4, height / 2, width / 2, height / 5);
                    break;
                case 3:
                    game.batcher.draw(wonAni.getKeyFrame(game.clock, true),
                            width / 4, height / 3, width / 2, height / 5);
                    break;
                case 4:
                    game.batcher.draw(lostAni.getKeyFrame(game.clock, true),
                            width / 4, height / 3, width / 2, height / 5);
                    break;
                // Draws the goal banner low at height/3 and the effect strip upside down at the
                // top. flip changes the regions themselves, so each is flipped back right after
                // its draw.
                case 1:
                    game.batcher.draw(goalAni.getKeyFrame(game.clock, true),
                            width / 4, height / 3, width / 2, height / 6);
                    index = 0;
                    while (index < 4) {
                        goalEffect[index].flip(true, true);
                        index++;
                    }
                    game.batcher.draw(goalEffectAni.getKeyFrame(game.clock, true),
                            width / 4, height * 4f / 5, width / 2, height / 5);
                    index = 0;
                    while (index < 4) {
                        goalEffect[index].flip(true, true);
                        index++;
                    }
                    break;
                // Mirrors state 1: the goal banner is drawn upside down at height/2, and the
                // effect strip upright at the bottom edge.
                case 2:
                    index = 0;
                    while (index < 9) {
                        goal[index].flip(true, true);
                        index++;
                    }
                    game.batcher.draw(goalAni.getKeyFrame(game.clock, true),
                            width / 4, height / 2, width / 2, height / 6);
                    index = 0;
                    while (index < 9) {
                        goal[index].flip(true, true);
                        index++;
                    }
                    game.batcher.draw(goalEffectAni.getKeyFrame(game.clock, true),
                            width / 4, 0, width / 2, height / 5);
                    break;
            }
        }
    }

    public void restart() {
        state = 0;
        time = game.clock + 2;
    }

}
