/*
 * Part of the stand-in school server (see SchoolServer): the image host. Every path under /upload/
 * (config imgurl/user_imgurl = PIC_PREFIX/HEAD_PREFIX) answers the uploaded image of that name, or a
 * generated placeholder PNG for the image names the data file holds.
 */
package schoolserver;

class ImageApi implements SchoolServer.Api {

    static final String PREFIX = "/upload/";

    @Override
    public void register(SchoolServer s) {
        s.onPrefix(PREFIX, this::image);
    }

    Reply image(Req req) {
        String name = req.path().substring(PREFIX.length());
        byte[] data = req.store().image(name);
        if (data != null) {
            return Reply.bytes(data, name.endsWith(".png") ? "image/png" : "image/jpeg");
        }
        return Reply.bytes(Png.placeholder(name), "image/png");
    }
}
