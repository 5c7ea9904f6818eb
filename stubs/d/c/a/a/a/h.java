// Stand-in for the billing library's purchase outcome (shortened name h): the state is reached as
// outcome.f.d_4.f.
package d.c.a.a.a;

public class h {
    public final Info f;

    h(f_2 state) {
        f = new Info(new Data(state));
    }

    public static class Info {
        public final Data d_4;

        Info(Data data) {
            d_4 = data;
        }
    }

    public static class Data {
        public final f_2 f;

        Data(f_2 state) {
            f = state;
        }
    }
}
