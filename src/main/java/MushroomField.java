/** A field of mushrooms: the same as a grass field, tiled with the mushroom image. */
public class MushroomField extends GrassField {

  public MushroomField() {
    super();
  }
}
