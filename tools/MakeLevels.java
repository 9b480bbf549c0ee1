import java.awt.Image;
import java.awt.Rectangle;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.eliu.game.Entity;
import org.eliu.game.EntityVector;
import org.eliu.game.Sound;

/**
 * Builds level1.dat ... level9.dat with the game's own classes, in the order CamelGame.loadLevel
 * reads them. From the repository folder, after `mvn -q compile`:
 *   java -cp target/classes tools/MakeLevels.java src/main/resources/Resources
 */
@SuppressWarnings("unchecked")
public class MakeLevels {
  static final int W = 1152, H = 512;
  static final int FRONT = 2, SIDE = 3, MUSHROOM = 5, GRASS = 6;  // CamelGame resource indices
  static final int WALL = 0, PLANTED = 1, MOVABLE = 2;  // fixed; dug out in 15 s, then movable; free
  static final int TWO_WAY = 8;  // added to a direction: a two-way fence
  static final int UP = 0, RIGHT = 2, DOWN = 4, LEFT = 6, NONE = -1;
  static CamelGame game;
  static File dir;

  EntityVector barriers = new EntityVector(), attractors = new EntityVector();
  Field start;
  Entity target;
  int[] links = {};

  public static void main(String[] args) throws IOException {
    dir = new File(args[0]);
    // the same 13 images CamelWindow.processImages hands the game, masks left out
    String[] names = {"sign.gif", "arrow.gif", "fenceFront.gif", "fenceSide.gif", "shovel.gif",
      "mushroom.gif", "grass.gif", "mud.gif", "camelIcon.png", "spit.png", "camel.png",
      "bactrian.png", "butterfly.png"};
    Image[] imgs = new Image[names.length];
    for (int i = 0; i < names.length; i++) imgs[i] = ImageIO.read(new File(dir, names[i]));
    game = new CamelGame(W, H, imgs, new Sound[11]);

    // Map 1152 x 512. Pens sit 128 from the edge (a camel fits between); arrow fences stand
    // alone, so a camel never touches two at once; each mud hole has a plain fence in front.
    MakeLevels l = new MakeLevels();  // 1: straight across; edge fences turn camels into the field
    l.pen(RIGHT, 128, 144);
    l.field(832, 112, 296, 288);
    l.fence(SIDE, 1128, 0, DOWN, PLANTED); l.fence(SIDE, 1128, 448, UP, PLANTED);
    l.tools(16, 8, FRONT, RIGHT);
    l.food(MUSHROOM, 400, 240); l.food(MUSHROOM, 600, 300);
    l.write(1, "Level 1: Out of the Pen", 5, 0);

    l = new MakeLevels();  // 2: up out of the pen, turned right along the top; grass to eat
    l.pen(UP, 128, 288);
    l.fence(FRONT, 128, 0, RIGHT, PLANTED); l.fence(FRONT, 248, 0, RIGHT, PLANTED);
    l.field(800, 16, 328, 288);
    l.fence(SIDE, 1128, 360, UP, PLANTED); l.fence(SIDE, 1128, 448, UP, PLANTED);
    l.tools(360, 440, FRONT, RIGHT);
    l.food(GRASS, 400, 120); l.food(GRASS, 600, 330);
    l.write(2, "Level 2: Around the Bend", 5, 0);

    l = new MakeLevels();  // 3: mud holes above and below the way across
    l.pen(RIGHT, 128, 144);
    l.mud(480, 0, 48); l.mud(640, 464, 448);
    l.field(832, 112, 296, 288);
    l.fence(SIDE, 1128, 0, DOWN, PLANTED); l.fence(SIDE, 1128, 448, UP, PLANTED);
    l.tools(16, 8, FRONT, RIGHT);
    l.food(MUSHROOM, 500, 250);
    l.write(3, "Level 3: Mud Flats", 6, 0);

    l = new MakeLevels();  // 4: camels come out one every 30 s; a planted fence turns them away
    l.pen(UP, 448, 288);
    l.fence(FRONT, 448, 0, RIGHT, PLANTED); l.fence(FRONT, 568, 0, RIGHT, PLANTED);
    l.fence(SIDE, 720, 0, DOWN, PLANTED);
    l.field(832, 16, 296, 256);
    l.fence(SIDE, 1128, 360, UP, PLANTED); l.fence(SIDE, 1128, 448, UP, PLANTED);
    l.tools(16, 420, NONE, 0);
    l.write(4, "Level 4: One at a Time", 7, 30);

    l = new MakeLevels();  // 5: a butterfly over the field lures three camels
    l.pen(RIGHT, 128, 160);
    l.field(832, 128, 296, 288);
    l.butterfly(900, 150, new Rectangle(830, 80, 250, 190), 3);
    l.fence(SIDE, 1128, 0, DOWN, PLANTED); l.fence(SIDE, 1128, 448, UP, PLANTED);
    l.tools(16, 8, FRONT, RIGHT);
    l.food(MUSHROOM, 420, 260);
    l.write(5, "Level 5: Butterfly Chase", 9, 0);

    l = new MakeLevels();  // 6: the other way round, under a two-way gate and past mud
    l.pen(LEFT, 832, 144);
    l.fence(FRONT, 560, 0, TWO_WAY + LEFT, PLANTED);
    l.mud(640, 464, 448);
    l.field(24, 112, 296, 288);
    l.fence(SIDE, 8, 0, DOWN, PLANTED); l.fence(SIDE, 8, 448, UP, PLANTED);
    l.tools(400, 8, SIDE, TWO_WAY + UP);
    l.food(MUSHROOM, 700, 230);
    l.write(6, "Level 6: Two-Way Gate", 10, 0);

    l = new MakeLevels();  // 7: eight camels, one every 20 s; across the top, then down
    l.pen(RIGHT, 128, 48);
    l.fence(SIDE, 1128, 0, DOWN, PLANTED); l.fence(SIDE, 1128, 88, DOWN, PLANTED);
    l.mud(400, 464, 448);
    l.field(800, 224, 328, 272);
    l.tools(16, 330, FRONT, RIGHT);
    l.food(GRASS, 420, 130); l.food(GRASS, 620, 180);
    l.write(7, "Level 7: Stampede", 11, 20);

    l = new MakeLevels();  // 8: right along the top, down the far side, back left below
    l.pen(RIGHT, 128, 0);
    l.fence(FRONT, 600, 0, TWO_WAY + RIGHT, PLANTED);
    l.fence(SIDE, 1128, 0, DOWN, PLANTED); l.fence(SIDE, 1128, 88, DOWN, PLANTED);
    for (int x : new int[] {384, 448, 704, 768}) l.fence(FRONT, x, 256, NONE, WALL);
    l.field(24, 272, 296, 224);
    l.butterfly(100, 200, new Rectangle(30, 176, 230, 222), 4);
    l.tools(400, 150, FRONT, LEFT);
    l.write(8, "Level 8: The Long Way", 12, 0);

    l = new MakeLevels();  // 9: ten camels, one every 15 s, and everything else
    l.pen(RIGHT, 128, 144);
    l.fence(FRONT, 400, 0, TWO_WAY + RIGHT, PLANTED);
    l.fence(SIDE, 640, 200, DOWN, PLANTED);
    l.mud(520, 0, 48); l.mud(720, 464, 448);
    l.field(832, 112, 296, 288);
    l.butterfly(900, 150, new Rectangle(830, 80, 250, 190), 1);  // the herd starts as one camel
    l.fence(SIDE, 1128, 0, DOWN, PLANTED); l.fence(SIDE, 1128, 448, UP, PLANTED);
    l.tools(16, 8, SIDE, TWO_WAY + UP);
    l.food(GRASS, 330, 240); l.food(GRASS, 520, 200);
    l.write(9, "Level 9: Final Roundup", 13, 15);
  }

  /** A 3 x 3 pen of fixed fences, open on one side; its inside is the start field. */
  void pen(int open, int x, int y) {
    Pen p = new Pen(open, 3, 3, W, H, new Image[] {game.createEntityImgs(FRONT)[0],
                    game.createEntityImgs(SIDE)[0]}, null);
    p.place(x, y);
    barriers.addAll(p.getMembers());
    Rectangle b = p.getBoundingBox();
    start = new Field(b.width, b.height, W, H);
    start.place(b.x, b.y);
  }

  /** A fence piece; dir NONE is a plain fence, TWO_WAY + dir a two-way one. */
  Fence fence(int res, int x, int y, int dir, int kind) {
    Fence f = (Fence) game.create(res);
    if (dir >= TWO_WAY) f.makeBiDirectional(dir - TWO_WAY);
    else if (dir != NONE) f.makeDirectional(dir);
    f.setExtractable(kind != WALL);
    f.setSelectable(kind == MOVABLE);
    f.place(x, y);
    barriers.add(f);
    return f;
  }

  /**
   * The player's movable fences, from (x, y) with a 10 pixel gap as in training: side fences
   * pointing up and down, then one more (res NONE for none).
   */
  void tools(int x, int y, int res, int dir) {
    x += 10 + fence(SIDE, x, y, UP, MOVABLE).getWidth();
    x += 10 + fence(SIDE, x, y, DOWN, MOVABLE).getWidth();
    if (res != NONE) fence(res, x, y, dir, MOVABLE);
  }

  /** A mud hole with a plain front fence at shieldY between it and the way across. */
  void mud(int x, int y, int shieldY) {
    Mud m = new Mud(W, H, game.createEntityImgs(7), null);
    m.place(x, y);
    barriers.add(m);
    fence(FRONT, x, shieldY, NONE, WALL);
  }

  void food(int res, int x, int y) {
    Entity e = game.create(res);
    e.place(x, y);
    attractors.add(e);
  }

  void field(int x, int y, int w, int h) {
    target = new GrassField(w, h, W, H, game.createEntityImgs(GRASS), null);
    target.place(x, y);
  }

  /**
   * A butterfly kept to the box, sought by the first `seekers` camels. A seeking camel heads for
   * the butterfly's location, so the box sits up to 110 above the field, where the camel's feet
   * are then inside it.
   */
  void butterfly(int x, int y, Rectangle box, int seekers) {
    Entity b = game.create(12);
    b.place(x, y);
    b.setBounds(box.x, box.y, box.x + box.width, box.y + box.height);
    attractors.add(b);
    links = new int[seekers];
    java.util.Arrays.fill(links, attractors.indexOf(b));
  }

  /** Writes the fields in CamelGame.loadLevel's order. */
  void write(int level, String title, int minutes, int staggerSeconds) throws IOException {
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "level" + level + ".dat")))) {
      out.writeInt(level);
      out.writeUTF(title);
      one(game.create(10)).write(out);  // level icon: a camel, as CamelGame.getLevelIcon makes
      out.writeLong(minutes * 60000L);
      out.writeLong(staggerSeconds * 1000L);
      barriers.write(out);
      attractors.write(out);
      one(target).write(out);
      out.writeInt(level + 1);
      one(start).write(out);
      out.writeInt(links.length);
      for (int link : links) out.writeInt(link);
    }
  }

  static EntityVector one(Entity e) {
    EntityVector v = new EntityVector();
    v.add(e);
    return v;
  }
}
