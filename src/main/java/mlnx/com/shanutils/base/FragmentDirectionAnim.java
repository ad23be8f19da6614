/*
 * Holds the four transition animation resource ids that the fragment helpers pass to
 * setCustomAnimations. The defaults enter from the right and exit to the left.
 */
package mlnx.com.shanutils.base;

import mlnx.com.shanutils.R;

public class FragmentDirectionAnim {
        public int enterAnim = R.anim.in_right_anim;
        public int exitAnim = R.anim.out_left_anim;
        public int popEnter = R.anim.in_left_anim;
        public int popExit = R.anim.out_right_anim;

        public FragmentDirectionAnim() {

        }

        /**
         * Passing false mirrors the defaults, so screens enter from the left and popping reverses
         * toward the right.
         */
        public FragmentDirectionAnim(boolean isRight) {
            if (!isRight) {
                enterAnim = R.anim.in_left_anim;
                exitAnim = R.anim.out_right_anim;
                popEnter = R.anim.in_right_anim;
                popExit = R.anim.out_left_anim;
            }
        }

        /**
         * Takes any four animation resources, in setCustomAnimations order.
         */
        public FragmentDirectionAnim(int enterAnim, int exitAnim, int popEnter, int popExit) {
            super();
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            this.popEnter = popEnter;
            this.popExit = popExit;
        }

}
